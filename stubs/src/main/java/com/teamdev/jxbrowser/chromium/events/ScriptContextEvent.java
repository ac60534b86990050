/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class ScriptContextEvent {

    private final Browser _browser;

    public ScriptContextEvent(Browser browser) {
        _browser = browser;
    }

    public Browser getBrowser() {
        return _browser;
    }
}
