/*
 * Wraps a JavaFX Popup so it can be stored in the window collector next to browser windows;
 * getWindow and getPopup return the same popup.
 */
package org.brarimex.bbdaf.jxbrowser;

import javafx.stage.Popup;
import javafx.stage.Window;

public class JxPopupWindow implements JfxBasicWindow {

	private Popup _popupWindow;

	public JxPopupWindow(Popup popupWindow) {
		_popupWindow = popupWindow;
	}

	public Popup getPopup() {
		return _popupWindow;
	}

	@Override
	public Window getWindow() {
		return _popupWindow;
	}
}
