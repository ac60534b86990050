/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public enum BrowserType {
    HEAVYWEIGHT, LIGHTWEIGHT
}
