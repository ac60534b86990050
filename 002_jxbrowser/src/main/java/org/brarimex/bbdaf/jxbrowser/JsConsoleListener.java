/*
 * Forwards the browser's JavaScript console messages to the commons-logging log, mapping each
 * console level to the matching log level and formatting the message with a prefix, its source and
 * line.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.events.ConsoleEvent;
import com.teamdev.jxbrowser.chromium.events.ConsoleListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JsConsoleListener implements ConsoleListener {

    private static final Log LOG = LogFactory.getLog(JsConsoleListener.class);

    private static final String JAVASCRIPT_LOG_PREFIX = "JS";
    private static final String LOG_MESSAGE_FORMAT = "[%s][%s:%d - %s]";

    @Override
    public void onMessage(ConsoleEvent event) {
        // ERROR is logged unconditionally; the other levels build the message only when their log
        // level is enabled. Any level outside these four throws IllegalArgumentException back to
        // the caller of onMessage.
        switch (event.getLevel()) {
        case ERROR:
            LOG.error(prepareMessage(event));
            break;
        case DEBUG:
            if (LOG.isDebugEnabled()) {
                LOG.debug(prepareMessage(event));
            }
            break;
        case WARNING:
            if (LOG.isWarnEnabled()) {
                LOG.warn(prepareMessage(event));
            }
            break;
        case LOG:
            if (LOG.isInfoEnabled()) {
                LOG.info(prepareMessage(event));
            }
            break;
        default:
            throw new IllegalArgumentException("Unsupported logging level");
        }
    }

    private String prepareMessage(ConsoleEvent event) {
        return String.format(LOG_MESSAGE_FORMAT, JAVASCRIPT_LOG_PREFIX, event.getSource(), event.getLineNumber(),
                event.getMessage());
    }
}
