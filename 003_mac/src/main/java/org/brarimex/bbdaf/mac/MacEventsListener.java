/*
 * Callback run on a new thread once the macOS quit request is cancelled.
 */
package org.brarimex.bbdaf.mac;

public interface MacEventsListener {

    void handleQuitAction();
}
