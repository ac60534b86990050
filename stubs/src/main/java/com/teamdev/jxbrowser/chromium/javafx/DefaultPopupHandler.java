/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.Rectangle;

/**
 * Allows every popup; its container keeps the popup browser.
 */
public class DefaultPopupHandler implements PopupHandler {

    private static class KeepingPopupContainer implements PopupContainer {

        private Browser _browser;

        @Override
        public void insertBrowser(Browser browser, Rectangle initialBounds) {
            _browser = browser;
        }
    }

    @Override
    public PopupContainer handlePopup(PopupParams params) {
        return new KeepingPopupContainer();
    }
}
