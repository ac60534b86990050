/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.awt.Rectangle;

public interface PopupContainer {

    void insertBrowser(Browser browser, Rectangle initialBounds);
}
