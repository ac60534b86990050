package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.BrowserCore;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.awt.Desktop;
import java.awt.Toolkit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.UIServiceListener;

/**
 * This class represents used JavaFx application.
 * <p>
 * It is needed for both JxBrowser and JavaFx user interface. It is also used to
 * propagate "shutdown" event to the main framework code.
 * </p>
 * <p>
 * It can be invoked via calling launchApp method. The startup procedure of
 * JavaFx is synchronous, so calling launchApp method blocks.
 * </p>
 * <p>
 * The application procedures are following:
 * <ul>
 * <li>initialize JxBrowserCore</li>
 * <li>set this class as a handler for "shutdown" </li>
 * <li>open asynchronously main user interface</li>
 * <li>do native dispose of system resources</li>
 * </ul>
 * </p>
 */
public class JfxApplication extends Application {

  private static final Log LOG = LogFactory.getLog(JfxApplication.class);

  /**
   * These are static because launch() lets JavaFX create the instance itself, so launchApp can
   * pass data to it only through class fields.
   */
  private static UIServiceListener _listener;
  private static SystemEventsListener _systemEventsListener;

  /**
   * Launch this JavaFx Application.
   *
   * @param listener
   *          user-interface startup requires a listener and to signal when the
   *          browser has been initialized
   * @param systemEventsListener
   *          listener notified of system events such as quit requests
   */
  public static void launchApp(UIServiceListener listener, SystemEventsListener systemEventsListener) {
    LOG.debug("Starting launchApp");
    setListener(listener);
    setSystemEventsListener(systemEventsListener);

    /**
     * Don't implicitly exit on window close.
     */
    Platform.setImplicitExit(false);

    /**
     * On Mac, trigger AWT toolkit initialization before launching JavaFx.
     */
    if (Environment.isMac()) {
      Toolkit.getDefaultToolkit();
    }

    // blocking call
    LOG.debug("Starting launchApp::launch");
    // This blocks until the JavaFX runtime exits. init and start run inside this call before it
    // returns, and stop runs at the end.
    launch((String[]) null);
    LOG.debug("Ending launchApp");
  }

  private static UIServiceListener getListener() {
    return _listener;
  }

  private static SystemEventsListener getSystemEventsListener() {
    return _systemEventsListener;
  }

  /**
   * Set global handlers for system events that should be caught.
   */
  private static void setFxGlobalHandlers() {
    if (Environment.isMac()) {
      // The system quit is cancelled at once and the decision is left to the listener. The
      // listener runs on its own thread, off the AWT event thread, so it may block.
      Desktop.getDesktop().setQuitHandler((e, quitResponse) -> {
        // cancel before getting confirmation
        quitResponse.cancelQuit();

        // handle the quit request on a separate thread
        new Thread(() -> getSystemEventsListener().handleQuitAction()).start();
      });
    }
  }

  private static void setListener(UIServiceListener listener) {
    _listener = listener;
  }

  private static void setSystemEventsListener(SystemEventsListener systemEventsListener) {
    _systemEventsListener = systemEventsListener;
  }

  /**
   * Instantiate the application and set global handlers
   */
  public JfxApplication() {
    // This runs once per launch, because JavaFX creates this instance inside launch().
    setFxGlobalHandlers();
  }

  @Override
  public void init() throws Exception {
    LOG.debug("Starting init");
    // BrowserCore is initialized here only on Mac, on a separate thread. Other platforms count
    // down at once without initializing it.
    if (Environment.isMac()) {
      new Thread(() -> {
        initializeBrowserCore();
        JxBrowserCoreInitializationSynchronizer.countDown();
      }).start();
    } else {
      JxBrowserCoreInitializationSynchronizer.countDown();
    }
    // The launcher thread waits here until the count down, so start is never reached before
    // BrowserCore is ready on Mac.
    JxBrowserCoreInitializationSynchronizer.await();
    LOG.debug("Ending init");
  }

  @Override
  public void start(Stage stage) throws Exception {
    LOG.debug("Starting start");
    if (getListener() != null) {
      // loopStarted must not run on the FX thread. Any JfxRunner.runUI call it made would wait
      // forever for a job queued behind itself.
      new Thread(() -> getListener().loopStarted()).start(); // avoid being on JFX app
                                                             // thread
    }
    LOG.debug("Ending start");
  }

  @Override
  public void stop() throws Exception {
    /**
     * On Mac, hold the JFX thread until the browser core dispose is complete.
     */
    if (Environment.isMac()) {
      JxBrowserDisposeSynchronized.await();
    }
  }

  /**
   * Initialize JxBrowserCore.
   * <p>
   * Starts the initialization and polls until BrowserCore reports that it is
   * initialized.
   * </p>
   */
  private void initializeBrowserCore() {
    LOG.info("Starting BrowserCore.initialize()");
    BrowserCore.initialize();
    // The state is checked every 100 ms. An interrupt is only logged, and polling continues.
    while (!BrowserCore.isInitialized()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        LOG.error(e, e);
      }
    }
    LOG.info("Ending BrowserCore.initialize()");
  }
}
