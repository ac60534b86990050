/*
 * Stand-in for the macOS-only com.apple.eawt classes, which exist only in Apple's macOS JDKs.
 */
package com.apple.eawt;

public interface QuitHandler {

    void handleQuit(AppEvent.QuitEvent event, QuitResponse response);
}
