/*
 * Stand-in for the macOS-only com.apple.eawt classes, which exist only in Apple's macOS JDKs.
 */
package com.apple.eawt;

public class QuitResponse {

    private volatile boolean _cancelled;

    public void cancelQuit() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }
}
