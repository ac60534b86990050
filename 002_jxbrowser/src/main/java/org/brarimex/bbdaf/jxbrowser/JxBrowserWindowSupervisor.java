/*
 * Implements the window supervisor API on JxBrowser and JavaFX. Each public call rejects null
 * arguments, looks the window up in the shared WindowCollector by id, and then acts on its Browser
 * or Stage. Stage changes go through JfxRunner, while executeJavaScript and loadUrl call the
 * browser on the caller's thread. createWindow registers the window only inside the task handed to
 * runAsyncUI, so the id can be returned before the collector holds the window.
 * configureBrowserFactory fills the configuration holder that browser creation, stage layout, the
 * failsafe size and the DnD expiry delay read later.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.Browser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.BrowserListener;
import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.BrowserWindowInfo;
import org.brarimex.bbdaf.api.BrowserWindowSupervisor;
import org.brarimex.bbdaf.api.DropAreaConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.api.WindowListener;
import org.brarimex.bbdaf.api.WindowPosition;
import org.brarimex.bbdaf.api.WindowProperties;
import org.brarimex.bbdaf.api.WindowVisibility;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;

public class JxBrowserWindowSupervisor implements BrowserWindowSupervisor {
	private static final Log LOG = LogFactory.getLog(JxBrowserWindowSupervisor.class);

	/**
	 * Lock for the double-checked, one-time creation of the DnD popup in showDndMask.
	 */
	private final Object _dndInitializationSynchronizer;
	/**
	 * Not volatile: it is written before the volatile _dndWindowId, so a thread that reads a
	 * non-null id also sees the mask.
	 */
	private DndMask _dndMask;
	/**
	 * Volatile because showDndMask reads it outside the lock in its first check; a non-null value
	 * means the popup is already in the collector and the mask is set.
	 */
	private volatile WindowId _dndWindowId;
	private final JxBrowserConfigurationHolder _jxBrowserConfigurationHolder;

	private final WindowCollector _windowCollector;

	private final JxBrowserCreator _jxBrowserCreator;

	public JxBrowserWindowSupervisor(WindowCollector windowCollector) {
		_windowCollector = windowCollector;
		_jxBrowserConfigurationHolder = new JxBrowserConfigurationHolder();
		_dndInitializationSynchronizer = new Object();
		_jxBrowserCreator = new JxBrowserCreator();
	}

	@Override
	public void changeVisibility(WindowId id, WindowVisibility visibility) {
		checkParameters(id, visibility);
		JxBrowserWindow window = getValidBrowserWindow(id);
		JfxRunner.runAsyncUI(() -> {
			Stage stage = window.getStage();
			// Any value other than HIDDEN shows the stage.
			if (visibility.equals(WindowVisibility.HIDDEN)) {
				stage.hide();
			} else {
				stage.show();
			}
		});

		if(LOG.isTraceEnabled()){
			LOG.trace(String.format("Changing visibility, windowId %s, visibility %s",id,visibility));
		}

	}

	@Override
	public void closeWindow(WindowId id) {
		checkParameters(id);
		JxBrowserWindow window = getValidBrowserWindow(id);
		// The flag is set before the close request is fired, so it is already in place when the
		// handler attached in createWindow receives the event.
		window.getCloseRequestHandler().setForceClose(true);
		// The close goes through the stage's event dispatch, the same way a user close reaches
		// setOnCloseRequest, instead of closing the stage directly.
		JfxRunner.runUI(() -> window.getStage().fireEvent(new WindowEvent(window.getStage(), WindowEvent.WINDOW_CLOSE_REQUEST)));

		getWindowCollector().removeWindow(id);

		if(LOG.isTraceEnabled()){
			LOG.trace(String.format("Closing window, windowId %s",id));
		}
	}

	@Override
	public void configureBrowserFactory(Map<String, String> map) {
		// Only the map is checked for null; a missing key passes null into the matching configure
		// call.
		checkParameters(map);
		BrowserFactoryConfigurator configurator = new BrowserFactoryConfigurator();
		configurator.configureLogger(map.get(JxBrowserFactoryKeys.KEY_LOG_LEVEL));
		configurator.configureChromiumSwitches(map.get(JxBrowserFactoryKeys.KEY_DEBUG_PORT), map.get(JxBrowserFactoryKeys.KEY_BROWSER_SWITCHERS));
		configurator.configureBrowserType(map.get(JxBrowserFactoryKeys.KEY_BROWSER_TYPE), getJxBrowserConfigurationHolder());
		configurator.configureClipboardExposure(map.get(JxBrowserFactoryKeys.KEY_EXPOSE_CLIPBOARD_AS_WINDOW_PROPERTY), getJxBrowserConfigurationHolder());
		configurator.configureChromiumDir(map.get(JxBrowserFactoryKeys.KEY_CHROMIUM_DIR), getJxBrowserConfigurationHolder());

		configurator.configureDndMaskExpirationDelay(map.get(JxBrowserFactoryKeys.KEY_DND_MASK_EXPIRATION_DELAY), getJxBrowserConfigurationHolder());

		configurator.configureFailsafeWindowWidth(map.get(JxBrowserFactoryKeys.KEY_FAILSAFE_WINDOW_WIDTH), getJxBrowserConfigurationHolder());
		configurator.configureFailsafeWindowHeight(map.get(JxBrowserFactoryKeys.KEY_FAILSAFE_WINDOW_HEIGHT), getJxBrowserConfigurationHolder());

		configurator.configureMinimumWindowHeight(map.get(JxBrowserFactoryKeys.KEY_MINIMUM_WINDOW_HEIGHT), getJxBrowserConfigurationHolder());
		configurator.configureMinimumWindowWidth(map.get(JxBrowserFactoryKeys.KEY_MINIMUM_WINDOW_WIDTH), getJxBrowserConfigurationHolder());

		configurator.configureUserSessionToken(map.get(JxBrowserFactoryKeys.KEY_USER_SESSION_TOKEN), getJxBrowserConfigurationHolder());
	}

	@Override
	public WindowId createWindow(BrowserWindowConfiguration configuration) {

		// The URL and browser listener are not checked here; a null browser listener is allowed
		// and simply skipped by notifyBrowserInstanceCreation.
		checkParameters(configuration.getWindowProperties(), configuration.getVisibility(), configuration.getWindowListener());

		WindowId windowId = generateWindowId();

		// Runs on the calling thread and blocks until core initialization has finished.
		Browser browser = provideBrowser(configuration, windowId);

		notifyBrowserInstanceCreation(configuration.getBrowserListener(), browser);

		JfxRunner.runAsyncUI(() -> {

			List<Image> iconImages = prepareIconImages(configuration);

			Stage stage = getJxBrowserCreator().prepareStage(configuration.getWindowListener(), configuration.getWindowProperties(), browser, iconImages, getJxBrowserConfigurationHolder());

			// The close handler is attached before the stage can be shown, so every close request
			// on a visible window reaches it.
			CloseRequestHandler closeRequestHandler = new CloseRequestHandler(browser, configuration.getWindowListener(), windowId);
			stage.setOnCloseRequest(closeRequestHandler);
			setShownStageState(stage, configuration.getVisibility());

			// The URL is loaded after the stage is built and possibly shown.
			browser.loadURL(configuration.getUrl());

			// Registration comes last, so the stored info records the URL and visibility as they
			// are after show and load.
			createJxBrowserWindow(windowId, stage, browser, configuration.getWindowListener(), closeRequestHandler);

		});

		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("Creating window %s, url %s, visibility %s",windowId,configuration.getUrl(),configuration.getVisibility()));
		}

		return windowId;
	}

	@Override
	public void executeJavaScript(WindowId id, String js) {
		checkParameters(id, js);
		JxBrowserWindow window = getValidBrowserWindow(id);
		// Runs on the caller's thread, not through JfxRunner.
		window.getBrowser().executeJavaScript(js);

		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("Window %s, executing js %s",id,js));
		}
	}

	@Override
	public BrowserWindowInfo getWindowInfo(WindowId id) {
		checkParameters(id);
		JxBrowserWindow window = getValidBrowserWindow(id);
		WindowProperties propeties = getJxBrowserCreator().extractWindowProperties(window.getStage());
		BrowserWindowInfo info = window.getInfo();
		info.setWindowProperties(propeties);
		setUrlAndVisibility(info, window.getBrowser(), window.getStage());
		return info;
	}

	@Override
	public void loadUrl(WindowId id, String url) {
		checkParameters(id, url);
		JxBrowserWindow window = getValidBrowserWindow(id);
		window.getBrowser().loadURL(url);
		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("Window %s, loading  %s",id,url));
		}
	}

	@Override
	public void modifyWindow(WindowId id, WindowProperties properties) {
		checkParameters(id, properties);
		JxBrowserWindow window = getValidBrowserWindow(id);

		// Only the title and position are taken from properties.
		JfxRunner.runAsyncUI(() -> {
			Stage stage = window.getStage();
			setStageTitle(stage, properties.getTitle());
			setStagePosition(stage, properties.getPosition());
		});

		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("Modifying window %s",id));
		}
	}

	@Override
	public void showDndMask(WindowId id, List<DropAreaConfiguration> dropAreaConfigsList) {
		checkParameters(id);
		JxBrowserWindow browserWindow = getValidBrowserWindow(id);

		// creating popup window, content, dndMask - only once
		if (getDndWindowId() == null) {
			synchronized (_dndInitializationSynchronizer) {
				if (getDndWindowId() == null) {
					// create DndMask(popup window, content)
					DndMask dndMask = new DndMask();
					JxPopupWindow dndWindow = dndMask.initializeMask();

					// store the initialized mask, before the id tells other callers it is ready
					setDndMask(dndMask);

					// store the initialized popup
					WindowId dndWindowid = new WindowId();
					getWindowCollector().addWindow(dndWindowid, dndWindow);
					setDndWindowId(dndWindowid);
				}
			}
		}

		// Every caller, including the one that created the popup, fetches it back from the
		// collector by the stored id.
		JxPopupWindow dndWindow = getWindowCollector().getValidWindow(getDndWindowId(), JxPopupWindow.class);
		Popup dndPopup = dndWindow.getPopup();

		// Runs through runUI; while the mask is showing on the popup, a new request is dropped
		// rather than queued.
		JfxRunner.runUI(() -> {
			// if showing dndMask is not in progress
			if (!getDndMask().isMaskShown(dndPopup)) {
				getDndMask().showDndMask(dndPopup, browserWindow, dropAreaConfigsList, getJxBrowserConfigurationHolder().getDndExpirationDelay());
			} else {
				if(LOG.isDebugEnabled()){
					LOG.debug("Mask already shown ignoring request");
				}
			}
		});

		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("showing (synchro) DnD mask %s",id));
		}
	}

	@Override
	public void updateTitle(WindowId id, String title) {
		checkParameters(id, title);
		JxBrowserWindow window = getValidBrowserWindow(id);
		JfxRunner.runAsyncUI(() -> {
			Stage stage = window.getStage();
			setStageTitle(stage, title);
		});

		if(LOG.isDebugEnabled()){
			LOG.debug(String.format("Updating title of window %s",id));
		}
	}

	/**
	 * Throws on the first null argument; with no arguments it does nothing.
	 */
	private void checkParameters(Object...parameter){
		for(Object p:parameter){
			if(p==null){
				throw new IllegalArgumentException("Null parameter");
			}
		}
	}

	/**
	 * Called inside the runAsyncUI task of createWindow, after the stage has been prepared.
	 */
	private void createJxBrowserWindow(WindowId windowId, Stage stage, Browser browser, WindowListener windowListener, CloseRequestHandler closeRequestHandler) {

		BrowserWindowInfo info = new BrowserWindowInfo();
		info.setId(windowId);
		info.setWindowProperties(getJxBrowserCreator().extractWindowProperties(stage));
		setUrlAndVisibility(info, browser, stage);

		JxBrowserWindow window = new JxBrowserWindow(info, stage, browser, windowListener, closeRequestHandler);

		// The window is added to the collector before listeners are told, so a listener can
		// already look it up by id.
		getWindowCollector().addWindow(windowId, window);

		notifyWindowCreation(window);
	}

	private WindowId generateWindowId() {
		return new WindowId();
	}

	private DndMask getDndMask() {
		return _dndMask;
	}

	private WindowId getDndWindowId() {
		return _dndWindowId;
	}

	private JxBrowserConfigurationHolder getJxBrowserConfigurationHolder() {
		return _jxBrowserConfigurationHolder;
	}

	private JxBrowserCreator getJxBrowserCreator() {
		return _jxBrowserCreator;
	}

	private JxBrowserWindow getValidBrowserWindow(WindowId id) {
		return getWindowCollector().getValidWindow(id, JxBrowserWindow.class);
	}

	private WindowCollector getWindowCollector() {
		return _windowCollector;
	}

	private void notifyBrowserInstanceCreation(BrowserListener browserListener, Browser browser) {
		if (browserListener != null) {
			String remoteDebuggingURL = browser.getRemoteDebuggingURL();
			browserListener.instanceCreated(remoteDebuggingURL);
		}
	}

	private void notifyWindowCreation(JxBrowserWindow window) {
		WindowListener windowListener = window.getWindowListener();
		if (windowListener != null) {
			// The listener runs on a new thread, so a slow callback does not hold up the UI task
			// that created the window.
			new Thread(() -> windowListener.windowCreated(window.getInfo())).start();
		}
	}

	/**
	 * A null icon list yields null rather than an empty list. Each stream is loaded and closed by
	 * ResourceUtil, and one bad stream throws and stops the whole task.
	 */
	private List<Image> prepareIconImages(BrowserWindowConfiguration configuration) {
		List<InputStream> icons = configuration.getIcons();
		List<Image> iconImages = null;
		if (icons != null) {
			iconImages = new ArrayList<>();
			for (InputStream iconStream : icons) {
				Image iconImage = ResourceUtil.getInstance().loadValidImage(iconStream);
				iconImages.add(iconImage);

			}
		}
		return iconImages;
	}

	private Browser provideBrowser(BrowserWindowConfiguration configuration, WindowId windowId) {
		// Blocks the calling thread until core initialization signals it is done.
		JxBrowserCoreInitializationSynchronizer.await();
		Browser browser = getJxBrowserCreator().createAndConfigureBrowser(configuration, getJxBrowserConfigurationHolder());
		browser.addConsoleListener(new JsConsoleListener());
		// Each browser gets its own TrackingPopupHandler, so popups are tracked per browser.
		browser.setPopupHandler(new TrackingPopupHandler());
		return browser;
	}

	private void setDndMask(DndMask dndMask) {
		_dndMask = dndMask;
	}

	private void setDndWindowId(WindowId dndWindowId) {
		_dndWindowId = dndWindowId;
	}

	private void setShownStageState(Stage stage, WindowVisibility visibility) {
		// HIDDEN leaves a newly prepared stage unshown.
		if (WindowVisibility.SHOWN.equals(visibility)) {
			stage.show();
		}
	}

	private void setStagePosition(Stage stage, WindowPosition position) {
		double x = position.getX();
  		double y = position.getY();

	    double width = position.getWidth();
    	double height = position.getHeight();
    	// The rectangle must lie on exactly one screen and fully inside that screen's visual
    	// bounds. With bounds 0,0 to 1920x1040, 100,50 with size 800x600 is kept, while x
    	// 1500 with width 800 ends at 2300 and falls back.
    	ObservableList<Screen> screens = Screen.getScreensForRectangle(x,y,width,height);
    	// The fallback origin always comes from the primary screen, even when the rectangle
    	// touched another screen.
    	Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
    	Rectangle2D screenBounds = screens.size() == 1 ? screens.get(0).getVisualBounds() : bounds;
    	boolean validPosition = true;
    	//verify single monitor
    	if(screens.size()!=1) {
    		validPosition = false;
    	} else if (width <= 0 || height <= 0 || x < screenBounds.getMinX() || y < screenBounds.getMinY() || ((x+width) > screenBounds.getMaxX()) || ((y+height) > screenBounds.getMaxY())) {
    		//its monitor - verify bounds
    		validPosition = false;
	    }

		if(!validPosition) {
			x = bounds.getMinX();
			y = bounds.getMinY();
			// The failsafe size comes from configureBrowserFactory, not from the requested
			// position.
			width = getJxBrowserConfigurationHolder().getFailsafeWindowWidth();
			height = getJxBrowserConfigurationHolder().getFailsafeWindowHeight();
		}

		stage.setX(x);
  	    stage.setY(y);

  	    stage.setWidth(width);
		stage.setHeight(height);

  	    // Any mode other than MAXIMIZED or MINIMIZED clears both flags.
  	    switch (position.getMode()) {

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
		}
	}

	private void setUrlAndVisibility(BrowserWindowInfo info, Browser browser, Stage stage) {
		info.setUrl(browser.getURL());
		// Visibility is read from isShowing, so a stage that was iconified but not hidden still
		// counts as SHOWN.
		info.setVisibility(stage.isShowing() ? WindowVisibility.SHOWN : WindowVisibility.HIDDEN);
	}

	private void setStageTitle(Stage stage, String title) {
		stage.setTitle(title);
	}
}
