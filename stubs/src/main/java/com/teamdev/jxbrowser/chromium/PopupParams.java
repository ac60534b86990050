/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class PopupParams {

    private final String _url;

    public PopupParams(String url) {
        _url = url;
    }

    public String getURL() {
        return _url;
    }
}
