/*
 * Keeps JxBrowser's default JavaFX popup handling but wraps each container it returns, so every
 * browser inserted into a popup is recorded. disposePopupBrowsers later runs window.close() in
 * each recorded browser that is not yet disposed. Entries are only ever added to the list, and
 * disposed browsers are skipped by the isDisposed check.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.teamdev.jxbrowser.chromium.javafx.DefaultPopupHandler;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

public class TrackingPopupHandler extends DefaultPopupHandler {

	private class TrackingPopupContainer implements PopupContainer {

		private PopupContainer popupContainer;

		public TrackingPopupContainer(PopupContainer popupContainer) {
			this.popupContainer = popupContainer;
		}

		@Override
		public void insertBrowser(Browser browser, Rectangle initialBounds) {
			// The browser is recorded before it is passed on to the default container.
			addPopupBrowser(browser);
			popupContainer.insertBrowser(browser, initialBounds);
		}
	}

	/**
	 * A plain LinkedList with no locking; it is filled from insertBrowser and read by
	 * disposePopupBrowsers.
	 */
	private final List<Browser> popupBrowsers = new LinkedList<Browser>();

	@Override
	public PopupContainer handlePopup(PopupParams params) {
		PopupContainer popupContainer = super.handlePopup(params);
		return new TrackingPopupContainer(popupContainer);
	}

	public void disposePopupBrowsers() {
		for (Browser popupBrowser : popupBrowsers) {
			if (!popupBrowser.isDisposed()) {
				// The page is closed through its own script rather than by disposing the browser
				// directly.
				popupBrowser.executeJavaScript("window.close();");
			}
		}
	}

	private void addPopupBrowser(Browser browser) {
		popupBrowsers.add(browser);
	}
}
