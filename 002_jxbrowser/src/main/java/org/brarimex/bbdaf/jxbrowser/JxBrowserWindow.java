/*
 * Bundles what the supervisor needs for one browser window: the JxBrowser Browser, its JavaFX
 * Stage, the info snapshot, the window listener and the close handler attached to the stage. Every
 * field is final and set once in the constructor. getWindow and getStage return the same stage,
 * the first for callers that only know the shared window type.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.Browser;

import javafx.stage.Stage;
import javafx.stage.Window;

import org.brarimex.bbdaf.api.BrowserWindowInfo;
import org.brarimex.bbdaf.api.WindowListener;

public class JxBrowserWindow implements JfxBasicWindow {
	private final Browser _browser;
	private final BrowserWindowInfo _info;
	private final Stage _stage;
	private final WindowListener _windowListener;
	private final CloseRequestHandler _closeRequestHandler;

	public JxBrowserWindow(BrowserWindowInfo info, Stage stage, Browser browser, WindowListener windowListener, CloseRequestHandler closeRequestHandler) {
		_info = info;
		_stage = stage;
		_browser = browser;
		_windowListener = windowListener;
		_closeRequestHandler = closeRequestHandler;
	}

	public Browser getBrowser() {
		return _browser;
	}

	public CloseRequestHandler getCloseRequestHandler() {
		return _closeRequestHandler;
	}

	public BrowserWindowInfo getInfo() {
		return _info;
	}

	public Stage getStage() {
		return _stage;
	}

	public Window getWindow() {
		return _stage;
	}

	public WindowListener getWindowListener() {
		return _windowListener;
	}
}
