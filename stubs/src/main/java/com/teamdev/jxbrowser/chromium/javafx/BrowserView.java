/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.javafx.internal.LightWeightWidget;

import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

/**
 * The pane that shows a browser. Nothing is rendered: a whole Chromium renderer is not rebuilt.
 */
public class BrowserView extends StackPane {

    private final Browser _browser;
    private volatile KeyEventsHandler _keyEventsHandler;

    public BrowserView(Browser browser) {
        _browser = browser;
        if (browser.getType() == BrowserType.LIGHTWEIGHT) {
            getChildren().add(new LightWeightWidget());
        }
        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            KeyEventsHandler handler = _keyEventsHandler;
            if (handler != null && handler.handle(event)) {
                event.consume();
            }
        });
    }

    public Browser getBrowser() {
        return _browser;
    }

    public void setKeyEventsHandler(KeyEventsHandler keyEventsHandler) {
        _keyEventsHandler = keyEventsHandler;
    }
}
