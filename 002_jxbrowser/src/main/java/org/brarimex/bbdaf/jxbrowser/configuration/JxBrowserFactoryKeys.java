/*
 * Collects configuration key strings, each under the bbdaf.jxbrowser prefix. They cover Chromium
 * switches and directory, browser type, debug port, drag-and-drop expiration delay, clipboard
 * exposure, log level, failsafe and minimum window sizes, and a session token.
 */
package org.brarimex.bbdaf.jxbrowser.configuration;

public class JxBrowserFactoryKeys {
    public static final String KEY_BROWSER_SWITCHERS = "bbdaf.jxbrowser.chromium.switches";
    public static final String KEY_BROWSER_TYPE = "bbdaf.jxbrowser.type";
    public static final String KEY_CHROMIUM_DIR = "bbdaf.jxbrowser.chromium.dir";
    public static final String KEY_DEBUG_PORT = "bbdaf.jxbrowser.debugport";
    public static final String KEY_DND_MASK_EXPIRATION_DELAY = "bbdaf.jxbrowser.dnd.expiration.delay";
    public static final String KEY_EXPOSE_CLIPBOARD_AS_WINDOW_PROPERTY = "bbdaf.jxbrowser.clipboard.window.property";
    /**
     * Failsafe and minimum sizes each use separate height and width keys.
     */
    public static final String KEY_FAILSAFE_WINDOW_HEIGHT = "bbdaf.jxbrowser.failsafe.window.height";
    public static final String KEY_FAILSAFE_WINDOW_WIDTH = "bbdaf.jxbrowser.failsafe.window.width";
    public static final String KEY_LOG_LEVEL = "bbdaf.jxbrowser.loglevel";
    public static final String KEY_MINIMUM_WINDOW_HEIGHT = "bbdaf.jxbrowser.minimum.window.height";
    public static final String KEY_MINIMUM_WINDOW_WIDTH = "bbdaf.jxbrowser.minimum.window.width";
    public static final String KEY_USER_SESSION_TOKEN = "bbdaf.jxbrowser.session.token";
}
