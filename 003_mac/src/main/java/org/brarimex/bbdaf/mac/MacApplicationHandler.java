package org.brarimex.bbdaf.mac;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitResponse;

public class MacApplicationHandler {

    public static void setFxGlobalHandlers(MacEventsListener macListener) {
        // With a null listener no handler is installed, so the platform's default quit behaviour
        // stays unchanged.
        if (macListener != null) {
            // Cancel the system quit and let the listener handle shutdown on its own thread
            Application.getApplication().setQuitHandler((AppEvent.QuitEvent event, QuitResponse quitResponse) -> {
                quitResponse.cancelQuit();
                new Thread(() -> {
                    macListener.handleQuitAction();
                }).start();
            });
        }
    }
}
