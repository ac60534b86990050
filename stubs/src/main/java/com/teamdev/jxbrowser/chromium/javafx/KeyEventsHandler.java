/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import javafx.scene.input.KeyEvent;

public interface KeyEventsHandler {

    /**
     * @return true to consume the key event, so the page does not get it.
     */
    boolean handle(KeyEvent event);
}
