/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

/**
 * The core of the stand-in needs no native start: initializing only sets a flag.
 */
public class BrowserCore {

    private static volatile boolean _initialized;

    public static void initialize() {
        _initialized = true;
    }

    public static boolean isInitialized() {
        return _initialized;
    }
}
