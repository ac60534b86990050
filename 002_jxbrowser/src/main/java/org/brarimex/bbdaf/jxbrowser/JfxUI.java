/*
 * Implements the UI service on JavaFX: the constructor builds both supervisors around one
 * WindowCollector, startLoop hands the caller's listener and a quit callback to JfxApplication,
 * and endLoop shuts the JavaFX platform down. The quit callback sends a close request to every
 * JxBrowserWindow in that collector rather than exiting directly.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.util.List;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.BrowserWindowSupervisor;
import org.brarimex.bbdaf.api.NativeDialogSupervisor;
import org.brarimex.bbdaf.api.UIService;
import org.brarimex.bbdaf.api.UIServiceListener;

public class JfxUI implements UIService {

    private static final Log LOG = LogFactory.getLog(JfxUI.class);
    private BrowserWindowSupervisor _browerWindowSupervisor;
    /**
     * Single instance handed to both supervisors and read by tryToQuitApplication; replacing it
     * after construction would leave them looking at different collectors.
     */
    private WindowCollector _windowCollector = new WindowCollector();
    private NativeDialogSupervisor _nativeDialogSupervisor;

    public JfxUI() {
        _browerWindowSupervisor = new JxBrowserWindowSupervisor(getWindowCollector());
        _nativeDialogSupervisor = new JfxDialogSupervisor(getWindowCollector());
    }

    @Override
    public void endLoop() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Ending loop");
        }
        // Platform.exit stops the JavaFX runtime, and it cannot be launched again in the same JVM
        // afterwards.
        Platform.exit();
        LOG.info("Ended loop");
    }

    @Override
    public BrowserWindowSupervisor getBrowserWindowSupervisor() {
        return _browerWindowSupervisor;
    }

    @Override
    public NativeDialogSupervisor getNativeDialogSupervisor() {
        return _nativeDialogSupervisor;
    }

    @Override
    public void initialize() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Initialazing");
        }
    }

    @Override
    public void startLoop(UIServiceListener listener) {
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Starting loop");
            }
            SystemEventsListener systemEventsListener = () -> tryToQuitApplication();
            JfxApplication.launchApp(listener, systemEventsListener);
        } catch (Exception e) {
            // Only unchecked exceptions can reach this block, so the rethrow compiles without a
            // throws clause; the error is logged first and then still propagates.
            LOG.error(e, e);
            throw e;
        }
    }

    private WindowCollector getWindowCollector() {
        return _windowCollector;
    }

    /**
     * Does nothing when the collector holds no browser windows; otherwise each request is fired
     * from the runnable passed to JfxRunner, so a window's close-request handlers can still
     * consume the event and keep it open.
     */
    private void tryToQuitApplication() {
        List<JxBrowserWindow> browserWindows = getWindowCollector().getAllWindows(JxBrowserWindow.class);
        for (JxBrowserWindow browserWindow : browserWindows) {
            JfxRunner.runAsyncUI(() -> {
                Stage stage = browserWindow.getStage();
                stage.getScene().getWindow().fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
            });
        }
    }
}
