/*
 * Turns a BrowserWindowConfiguration and a JxBrowserConfigurationHolder into a configured
 * JxBrowser Browser and then into a JavaFX Stage hosting it. createAndConfigureBrowser creates the
 * browser with its own context and token-adding network delegate, applies preferences and
 * handlers, and registers the JS window properties; prepareStage then wraps it in a BrowserView
 * inside a StackPane scene and builds a decorated stage with title, validated position, icons and
 * key handling. extractWindowProperties reads a stage back into the WindowProperties shape
 * prepareStage consumes. No state is kept between calls.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserContextParams;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.DefaultLoadHandler;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.ProtocolService;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;
import com.teamdev.jxbrowser.chromium.javafx.internal.LightWeightWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.BrowserListener;
import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.WindowListener;
import org.brarimex.bbdaf.api.WindowMode;
import org.brarimex.bbdaf.api.WindowPosition;
import org.brarimex.bbdaf.api.WindowProperties;

public class JxBrowserCreator {

    private static final Log LOG = LogFactory.getLog(JxBrowserCreator.class);

    private static final String JS_PROPERTY_JAVA_CLIPBOARD = "javaClipboard";

    /**
     * The backspace handler is installed only when backspace navigation is disabled; otherwise the
     * browser keeps its default load handler. The http protocol handler is set on the browser's
     * context, which createBrowser makes fresh for each browser, so the redirect applies to that
     * browser only.
     */
    private void configureBrowserHandlers(Browser browser, BrowserWindowConfiguration configuration) {
        if (!configuration.isEnableBackspaceNavigation()) {
            // disable back navigation using the backspace key
            browser.setLoadHandler(new DefaultLoadHandler() {
                @Override
                public boolean canNavigateOnBackspace() {
                    return false;
                }
            });
        }
        BrowserListener browserListener = configuration.getBrowserListener();
        if (browserListener != null && browserListener.isInternalProtocolEnabled()) {
            // set custom http protocol handler to redirect requests
            // to java service
            ProtocolService protocolService = browser.getContext().getProtocolService();
            protocolService.setProtocolHandler("http", new JxProtocolHandler(configuration.getBrowserListener()));
        }
    }

    /**
     * The preferences object is changed and written back with setPreferences; the debug block
     * re-reads them so the log shows what the browser reports after the update.
     */
    private void configureBrowserPreferences(Browser browser) {
        // allow js to access the clipboard
        BrowserPreferences preferences = browser.getPreferences();
        preferences.setJavaScriptCanAccessClipboard(true);
        browser.setPreferences(preferences);
        if (LOG.isDebugEnabled()) {
            preferences = browser.getPreferences();
            LOG.debug(String.format(
                    "Browser preferences updated: \njs enabled: %s\njs can access clipboard: %s, "
                            + "\nallow running insecure content:%s, \nallow displaying insecure content: %s, "
                            + "\napplication cache enabled: %s, \nlocal storage enabled: %s",
                    preferences.isJavaScriptEnabled(), preferences.isJavaScriptCanAccessClipboard(),
                    preferences.isAllowRunningInsecureContent(), preferences.isAllowDisplayingInsecureContent(),
                    preferences.isApplicationCacheEnabled(), preferences.isLocalStorageEnabled()));

        }
    }

    /**
     * Each call creates a new context rooted at the configured data path and attaches a network
     * delegate carrying the session token. A type of LIGHT yields a lightweight browser; HEAVY or
     * null yields a heavyweight one.
     */
    private Browser createBrowser(JxBrowserConfigurationHolder jxBrowserConfigurationHolder) {
        BrowserContextParams browserContextParams = new BrowserContextParams(jxBrowserConfigurationHolder.getDataPath());
        BrowserContext browserContext = new BrowserContext(browserContextParams);
        JxBrowserNetworkDelegate networkDelegate = new JxBrowserNetworkDelegate(
                jxBrowserConfigurationHolder.getSessionToken());
        browserContext.getNetworkService().setNetworkDelegate(networkDelegate);
        Browser browser;
        if (JxBrowserConfigurationHolder.JxBrowserType.LIGHT == jxBrowserConfigurationHolder.getType()) {
            browser = new Browser(BrowserType.LIGHTWEIGHT, browserContext);
        } else {
            browser = new Browser(BrowserType.HEAVYWEIGHT, browserContext);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(String.format(
                    "Browser (%s) created," + "\n data dir: %s," + "\n cache dir: %s," + "\n memory dir: %s",
                    browser.getType(), browser.getContext().getDataDir(), browser.getContext().getCacheDir(),
                    browser.getContext().getMemoryDir()));
        }
        return browser;
    }

    /**
     * A null map gives an empty HashMap. The copy is shallow: entries added to it, such as the
     * clipboard provider, never reach the caller's map, but the value objects themselves are
     * shared.
     */
    private <K, V> Map<K, V> createSafeCopy(Map<K, V> map) {
        Map<K, V> safeCopy = new HashMap<K, V>();
        if (map != null) {
            safeCopy.putAll(map);
        }
        return safeCopy;
    }

    /**
     * The key handler is installed last because its Alt+F4 closure needs the finished stage; the
     * stage is built but not shown here.
     */
    private Stage createStage(Scene scene, WindowListener windowListener, WindowProperties windowProperties,
            List<Image> iconImages, JxBrowserConfigurationHolder jxBrowserConfigurationHolder, BrowserView browserView) {
        Stage stage = new Stage(StageStyle.DECORATED);

        setStageTitle(stage, windowProperties.getTitle());

        setStagePosition(stage, windowProperties.getPosition(), jxBrowserConfigurationHolder);

        setStageicons(stage, iconImages);
        stage.setScene(scene);

        setKeyEventsHandler(browserView, windowListener, stage);
        return stage;
    }

    private Scene createWindowScene(BrowserView browserView) {
        StackPane browserContainer = new StackPane();
        browserContainer.getChildren().add(browserView);
        return new Scene(browserContainer);
    }

    /**
     * Coordinates are truncated to int, e.g. an x of 100.7 becomes 100. Iconified is checked
     * first, so a stage that is both iconified and maximized reports MINIMIZED.
     */
    private WindowPosition extractWindowPosition(Stage stage) {
        WindowPosition windowPosition = new WindowPosition();
        windowPosition.setX((int) stage.getX());
        windowPosition.setY((int) stage.getY());
        windowPosition.setWidth((int) stage.getWidth());
        windowPosition.setHeight((int) stage.getHeight());
        if (stage.isIconified()) {
            windowPosition.setMode(WindowMode.MINIMIZED);
        } else {
            if (stage.isMaximized()) {
                windowPosition.setMode(WindowMode.MAXIMIZED);
            } else {
                windowPosition.setMode(WindowMode.NORMAL);
            }
        }
        return windowPosition;
    }

    /**
     * Runs each time the browser reports a new script context, so the properties are applied again
     * after every such event. Each entry becomes a property of the page's window object, e.g. the
     * javaClipboard entry is reachable as window.javaClipboard; if window cannot be read, nothing
     * is set and an error is logged.
     */
    private void registerWindowPropertiesOnContextCreation(Map<String, Object> jsWindowProperties,
            ScriptContextEvent event) {
        JSValue jsWindow = event.getBrowser().executeJavaScriptAndReturnValue("window");
        if (jsWindow != null) {
            for (Map.Entry<String, Object> entry : jsWindowProperties.entrySet()) {
                jsWindow.asObject().setProperty(entry.getKey(), entry.getValue());
                if (LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Setting js window property, name: %s, value %s", entry.getKey(),
                            entry.getValue()));
                }
            }
        } else {
            LOG.error("Cannot get js window. Js window properties are not set!");
        }
    }

    /**
     * Installs handlers only on Windows, and on macOS for lightweight browsers; on other
     * platforms, or a heavyweight browser on macOS, the view keeps its default key handling.
     */
    private void setKeyEventsHandler(BrowserView browserView, WindowListener windowListener, Stage stage) {
        if (Environment.isWindows()) {
            browserView.setKeyEventsHandler(event -> {
                // Alt+F4 fires the same close request that JfxUI uses when quitting, so the
                // window's close handlers run; the handler returns false for every key, including
                // this one.
                if (event.isAltDown() && event.getCode() == KeyCode.F4) {
                    JfxRunner.runAsyncUI(()->{stage.getScene().getWindow().fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));});
                }
                return false;
            });
        }
        if (Environment.isMac() && browserView.getBrowser().getType() == BrowserType.LIGHTWEIGHT) {
            //Currently it works only for light weight browser.
            LightWeightWidget browserWidget = (LightWeightWidget) browserView.getChildren().get(0);
            // Reports a drag only when it carries files and no string, so dragged text or links
            // are not treated as files; the event is consumed in every case.
            browserWidget.setOnDragEntered(event -> {
                if (event.getDragboard().hasFiles() && !event.getDragboard().hasString()) {
                    // files will be dragged
                    windowListener.filesDragDetected();
                }
                event.consume();
            });
            browserView.setKeyEventsHandler(event -> {
                // These combinations return false before the broader check below, so precedence
                // matters: Meta+Alt+C returns false even though Meta+C on its own returns true.
                if (event.isShiftDown() && event.isAltDown()
                        && (event.getCode() == KeyCode.RIGHT || event.getCode() == KeyCode.LEFT)
                        || event.isMetaDown() && event.isAltDown() && (event.getCode() == KeyCode.C)
                        || event.isMetaDown() && event.isAltDown()
                                && (event.getCode() == KeyCode.LEFT || event.getCode() == KeyCode.RIGHT)) {
                    return false;
                }
                return (event.isMetaDown() && event.getCode() == KeyCode.V)
                        || (event.isMetaDown() && event.getCode() == KeyCode.A)
                        || (event.isMetaDown() && event.getCode() == KeyCode.C)
                        || (event.isMetaDown() && event.getCode() == KeyCode.Q)
                        || (event.isAltDown() && event.getCode() == KeyCode.RIGHT)
                        || (event.isAltDown() && event.getCode() == KeyCode.LEFT)
                        || (event.isAltDown() && event.getCode() == KeyCode.BACK_SPACE)
                        || (event.isAltDown() && event.getCode() == KeyCode.DELETE)
                        || (event.isShiftDown() && event.isAltDown() && event.getCode() == KeyCode.RIGHT)
                        || (event.isShiftDown() && event.isAltDown() && event.getCode() == KeyCode.LEFT)
                        || event.getCode() == KeyCode.QUOTE;
            });
        }
    }

    /**
     * A null list leaves the stage without added icons.
     */
    private void setStageicons(Stage stage, List<Image> iconImages) {
        if (iconImages != null) {
            stage.getIcons().addAll(iconImages);
        }
    }

    /**
     * The requested rectangle is kept only if it lies on exactly one screen, has positive size and
     * fits inside that screen's visual bounds. Example: on a single screen with visual bounds 0,0
     * to 1920,1040, x=1500 with width 600 ends at 2100 and fails, so the stage moves to the
     * primary screen's top-left visual corner with the failsafe size, 800 by 600 by default. A
     * rectangle spanning two monitors, or lying off every screen, fails the same way.
     */
    private void setStagePosition(Stage stage, WindowPosition windowPosition,
            JxBrowserConfigurationHolder jxBrowserConfigurationHolder) {
        double windowX = windowPosition.getX();
        double windowY = windowPosition.getY();
        double windowWidth = windowPosition.getWidth();
        double windowHeight = windowPosition.getHeight();

        ObservableList<Screen> screensForRectangle = Screen.getScreensForRectangle(windowX, windowY, windowWidth,
                windowHeight);
        Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
        boolean validate = true;
        if (screensForRectangle.size() != 1) {
            // window does not fit on single monitor
            validate = false;
        } else {
            // window must have a positive size and lie within its screen's visual bounds
            Rectangle2D screenBounds = screensForRectangle.get(0).getVisualBounds();
            if ((windowWidth <= 0) || (windowHeight <= 0) || (windowX < screenBounds.getMinX())
                    || (windowY < screenBounds.getMinY()) || ((windowX + windowWidth) > screenBounds.getMaxX())
                    || ((windowY + windowHeight) > screenBounds.getMaxY())) {
                validate = false;
            }
        }

        if (!validate) {
            // failsafe position and dimensions
            windowX = visualBounds.getMinX();
            windowY = visualBounds.getMinY();
            windowWidth = jxBrowserConfigurationHolder.getFailsafeWindowWidth();
            windowHeight = jxBrowserConfigurationHolder.getFailsafeWindowHeight();
        }
        stage.setX(windowX);
        stage.setY(windowY);
        stage.setWidth(windowWidth);
        stage.setHeight(windowHeight);
        // Minimum sizes are applied after the size itself and after any failsafe substitution.
        stage.setMinWidth(jxBrowserConfigurationHolder.getMinimumWindowWidth());
        stage.setMinHeight(jxBrowserConfigurationHolder.getMinimumWindowHeight());

        WindowMode mode = windowPosition.getMode();
        // Maximized and iconified are always set as a pair so the stage ends in exactly the
        // requested mode; any mode other than MAXIMIZED or MINIMIZED gives a normal window.
        switch (mode) {
        case MAXIMIZED:
            stage.setMaximized(true);
            stage.setIconified(false);
            break;
        case MINIMIZED:
            stage.setMaximized(false);
            stage.setIconified(true);
            break;
        default:
            stage.setMaximized(false);
            stage.setIconified(false);
            break;
        }
    }

    private void setStageTitle(Stage stage, String title) {
        stage.setTitle(title);
    }

    /**
     * Preferences are applied before handlers; subclasses can override this to change or extend
     * both.
     */
    protected void configureBrowser(Browser browser, BrowserWindowConfiguration configuration) {
        configureBrowserPreferences(browser);
        configureBrowserHandlers(browser, configuration);
    }

    /**
     * The script-context listener is registered here, before any stage or view exists for the
     * browser.
     */
    protected Browser createAndConfigureBrowser(BrowserWindowConfiguration configuration,
            JxBrowserConfigurationHolder jxBrowserConfigurationHolder) {
        Browser browser = createBrowser(jxBrowserConfigurationHolder);
        configureBrowser(browser, configuration);
        setJsWindowProperties(browser, configuration.getJsWindowProperties(), jxBrowserConfigurationHolder);
        return browser;
    }

    /**
     * Inverse of the input prepareStage takes: the title and current bounds and mode are read
     * back, e.g. to persist the window for its next creation.
     */
    protected WindowProperties extractWindowProperties(Stage stage) {
        WindowProperties windowProperties = new WindowProperties();
        windowProperties.setTitle(stage.getTitle());
        windowProperties.setPosition(extractWindowPosition(stage));
        return windowProperties;
    }

    protected Stage prepareStage(WindowListener windowListener, WindowProperties windowProperties, Browser browser,
            List<Image> iconImages, JxBrowserConfigurationHolder jxBrowserConfigurationHolder) {
        BrowserView browserView = new BrowserView(browser);
        Scene scene = createWindowScene(browserView);
        return createStage(scene, windowListener, windowProperties, iconImages, jxBrowserConfigurationHolder,
                browserView);
    }

    /**
     * The map is copied at call time, so later changes to the caller's map are not seen by the
     * listener. When clipboard exposure is on, one JfxClipboardProvider instance is added and
     * reused for every script context of this browser.
     */
    protected void setJsWindowProperties(Browser browser, final Map<String, Object> jsWindowProperties,
            JxBrowserConfigurationHolder jxBrowserConfigurationHolder) {
        final Map<String, Object> safeCopy = createSafeCopy(jsWindowProperties);
        if (jxBrowserConfigurationHolder.isExposeClipboard()) {
            safeCopy.put(JS_PROPERTY_JAVA_CLIPBOARD, new JfxClipboardProvider());
        }
        browser.addScriptContextListener(new ScriptContextAdapter() {
            @Override
            public void onScriptContextCreated(ScriptContextEvent event) {
                registerWindowPropertiesOnContextCreation(safeCopy, event);
            }
        });
    }
}
