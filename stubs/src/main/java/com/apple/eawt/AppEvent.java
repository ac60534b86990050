/*
 * Stand-in for the macOS-only com.apple.eawt classes, which exist only in Apple's macOS JDKs.
 */
package com.apple.eawt;

public class AppEvent {

    public static class QuitEvent extends AppEvent {
    }
}
