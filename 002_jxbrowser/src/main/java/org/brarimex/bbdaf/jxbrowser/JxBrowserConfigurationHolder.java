/*
 * Mutable settings bag that JxBrowserCreator reads when building a browser and its stage. Fields
 * start at the defaults below or at Java defaults, so unset minimum sizes are 0, clipboard
 * exposure is off, and the strings and type are null until set.
 */
package org.brarimex.bbdaf.jxbrowser;

public class JxBrowserConfigurationHolder {

    /**
     * JxBrowserCreator maps LIGHT to a lightweight browser and every other value, including an
     * unset null, to a heavyweight one.
     */
    public static enum JxBrowserType {
        HEAVY, LIGHT;
    }

    public static final long DEFAULT_DND_EXPIRATION_DELAY = 300L;
    /**
     * Used when the requested window rectangle fails validation in JxBrowserCreator: the stage
     * then gets 800 by 600 at the primary screen's top-left visual corner.
     */
    public static final int DEFAULT_FAILSAFE_WINDOW_HEIGHT = 600;
    public static final int DEFAULT_FAILSAFE_WINDOW_WIDTH = 800;

    private String _dataPath;
    private long _dndExpirationDelay = DEFAULT_DND_EXPIRATION_DELAY;
    private boolean _exposeClipboard;
    private int _failsafeWindowHeight = DEFAULT_FAILSAFE_WINDOW_HEIGHT;
    private int _failsafeWindowWidth = DEFAULT_FAILSAFE_WINDOW_WIDTH;
    /**
     * Passed straight to Stage.setMinWidth and setMinHeight, so the default 0 imposes no lower
     * bound.
     */
    private int _minimumWindowWidth;
    private int _minimumWindowHeight;
    /**
     * Sent by JxBrowserNetworkDelegate as the desktopToken header on the requests of each browser
     * created from this holder.
     */
    private String _sessionToken;
    private JxBrowserType _type;

    public String getDataPath() {
        return _dataPath;
    }

    public long getDndExpirationDelay() {
        return _dndExpirationDelay;
    }

    public int getFailsafeWindowHeight() {
        return _failsafeWindowHeight;
    }

    public int getFailsafeWindowWidth() {
        return _failsafeWindowWidth;
    }

    public int getMinimumWindowHeight() {
        return _minimumWindowHeight;
    }

    public int getMinimumWindowWidth() {
        return _minimumWindowWidth;
    }

    public String getSessionToken() {
        return _sessionToken;
    }

    public JxBrowserType getType() {
        return _type;
    }

    public boolean isExposeClipboard() {
        return _exposeClipboard;
    }

    public void setDataPath(String dataPath) {
        _dataPath = dataPath;
    }

    public void setDndExpirationDelay(long dndExpirationDelay) {
        _dndExpirationDelay = dndExpirationDelay;
    }

    public void setExposeClipboard(boolean exposeClipboard) {
        _exposeClipboard = exposeClipboard;
    }

    public void setFailsafeWindowHeight(int failsafeWindowHeight) {
        _failsafeWindowHeight = failsafeWindowHeight;
    }

    public void setFailsafeWindowWidth(int failsafeWindowWidth) {
        _failsafeWindowWidth = failsafeWindowWidth;
    }

    public void setMinimumWindowHeight(int minimumWindowHeight) {
        _minimumWindowHeight = minimumWindowHeight;
    }

    public void setMinimumWindowWidth(int minimumWindowWidth) {
        _minimumWindowWidth = minimumWindowWidth;
    }

    public void setSessionToken(String sessionToken) {
        _sessionToken = sessionToken;
    }

    public void setType(JxBrowserType type) {
        _type = type;
    }

}
