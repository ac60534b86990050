/*
 * Handles JavaFX close requests for a browser window. Unless force-close is set, the window
 * listener is asked first, and a veto consumes the event so the window stays open. When closing is
 * allowed, the handler disposes tracked popups, then the browser, then tells the listener on a new
 * thread which window was destroyed.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.api.WindowListener;

public class CloseRequestHandler implements EventHandler<WindowEvent> {

    private static final Log LOG = LogFactory.getLog(CloseRequestHandler.class);

    /**
     * When true, close requests skip the listener's veto entirely.
     */
    private boolean _forceClose;

    private final Browser _browser;

    private final WindowListener _windowListener;

    private final WindowId _windowId;

    public CloseRequestHandler(Browser browser, WindowListener windowListener, WindowId windowId) {
        _browser = browser;
        _windowListener = windowListener;
        _windowId = windowId;
        _forceClose = false;
    }

    @Override
    public void handle(WindowEvent event) {
        boolean allow = true;
        if (!isForceClose()) {
            allow = getWindowListener().closingWindow();
        }
        if (!allow) {
            event.consume();
        }
        else {
            closePopups();
            disposeBrowser();
            notifyWindowDestruction();
        }
    }

    public void setForceClose(boolean forceClose) {
        _forceClose = forceClose;
    }

    private void closePopups() {
        // Assumes the browser's popup handler is a TrackingPopupHandler; any other handler makes
        // this cast throw ClassCastException.
        TrackingPopupHandler popupHandler = (TrackingPopupHandler) getBrowser().getPopupHandler();
        popupHandler.disposePopupBrowsers();
    }

    private void disposeBrowser() {
        // On Windows and macOS the browser is disposed on a new thread, so the close handler
        // returns without waiting. On macOS the thread also counts down
        // JxBrowserDisposeSynchronized once disposal ends. On other systems disposal runs on the
        // event thread before the handler returns.
        if (Environment.isWindows()) {
            new Thread(() -> getBrowser().dispose()).start();
        }
        else if (Environment.isMac()) {
            new Thread(() -> {
                getBrowser().dispose();
                LOG.info("Browser disposed.");
                JxBrowserDisposeSynchronized.countDown();
            }).start();
        }
        else {
            getBrowser().dispose();            
        }
    }

    private Browser getBrowser() {
        return _browser;
    }

    private WindowId getWindowId() {
        return _windowId;
    }

    private WindowListener getWindowListener() {
        return _windowListener;
    }

    private boolean isForceClose() {
        return _forceClose;
    }

    private void notifyWindowDestruction() {
        WindowListener windowListener = getWindowListener();
        if (windowListener != null) {
            // Runs on its own thread, so on Windows and macOS the listener may hear of destruction
            // before browser disposal has finished.
            new Thread(() -> windowListener.windowDestoyed(getWindowId())).start();
        }
    }
}
