/*
 * Forwards java.util.logging records to a Commons Logging log, mapping each JUL level onto the
 * nearest Commons level.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JxBrowserLogHandler extends Handler {
	private static final Log LOG = LogFactory
			.getLog(JxBrowserLogHandler.class);

	/**
	 * Nothing is buffered or opened here, so close and flush have no work.
	 */
	@Override
	public void close() throws SecurityException {
	}

	@Override
	public void flush() {
	}

	@Override
	public void publish(LogRecord record) {
		Level level = record.getLevel();
		String message = record.getMessage();
		// Only error and warn receive the record's throwable; lower levels log the message alone.
		if (level.equals(Level.SEVERE)) {
			LOG.error(message, record.getThrown());
		} else if (level.equals(Level.WARNING)) {
			LOG.warn(message, record.getThrown());
		} else if (level.equals(Level.INFO) || level.equals(Level.CONFIG)) {
			LOG.info(message);
		} else if (level.equals(Level.FINE)) {
			LOG.debug(message);
		} else if (level.equals(Level.FINER) || level.equals(Level.FINEST)
				|| level.equals(Level.ALL)) {
			// A level matching no branch, such as OFF, is silently dropped.
			LOG.trace(message);
		}
	}
}
