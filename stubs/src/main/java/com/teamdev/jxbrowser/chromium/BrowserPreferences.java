/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.io.File;

/**
 * Static settings shared by all browsers (chromium dir and switches) and per-browser flags.
 */
public class BrowserPreferences {

    private static volatile String _chromiumDir = getDefaultChromiumDir();
    private static volatile String[] _chromiumSwitches = new String[0];

    /**
     * Nothing in this stub reads these per-browser flags, and only clipboard access has a setter,
     * while JxBrowser applies such preferences to the pages a browser loads and lets each one be
     * set.
     */
    private boolean _allowDisplayingInsecureContent;
    private boolean _allowRunningInsecureContent;
    private boolean _applicationCacheEnabled = true;
    private boolean _javaScriptCanAccessClipboard;
    private boolean _javaScriptEnabled = true;
    private boolean _localStorageEnabled = true;

    public static String getChromiumDir() {
        return _chromiumDir;
    }

    public static String[] getChromiumSwitches() {
        return _chromiumSwitches.clone();
    }

    public static String getDefaultChromiumDir() {
        return new File(System.getProperty("java.io.tmpdir"), "chromium").getAbsolutePath();
    }

    public static String getDefaultDataDir() {
        return new File(getDefaultChromiumDir(), "data").getAbsolutePath();
    }

    public static void setChromiumDir(String chromiumDir) {
        _chromiumDir = chromiumDir;
    }

    public static void setChromiumSwitches(String... switches) {
        _chromiumSwitches = switches.clone();
    }

    public boolean isAllowDisplayingInsecureContent() {
        return _allowDisplayingInsecureContent;
    }

    public boolean isAllowRunningInsecureContent() {
        return _allowRunningInsecureContent;
    }

    public boolean isApplicationCacheEnabled() {
        return _applicationCacheEnabled;
    }

    public boolean isJavaScriptCanAccessClipboard() {
        return _javaScriptCanAccessClipboard;
    }

    public boolean isJavaScriptEnabled() {
        return _javaScriptEnabled;
    }

    public boolean isLocalStorageEnabled() {
        return _localStorageEnabled;
    }

    public void setJavaScriptCanAccessClipboard(boolean javaScriptCanAccessClipboard) {
        _javaScriptCanAccessClipboard = javaScriptCanAccessClipboard;
    }
}
