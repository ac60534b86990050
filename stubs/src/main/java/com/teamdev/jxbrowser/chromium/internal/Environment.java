/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.internal;

public class Environment {

    private static final String OS_NAME = System.getProperty("os.name", "");

    public static boolean isMac() {
        return OS_NAME.startsWith("Mac");
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("Windows");
    }
}
