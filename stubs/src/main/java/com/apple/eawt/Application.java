/*
 * Stand-in for the macOS-only com.apple.eawt classes, which exist only in Apple's macOS JDKs.
 */
package com.apple.eawt;

public class Application {

    private static final Application APPLICATION = new Application();

    private volatile QuitHandler _quitHandler;

    public static Application getApplication() {
        return APPLICATION;
    }

    /**
     * Stands in for the system on Cmd+Q: the installed handler, if any, gets the quit request.
     *
     * @return the response, cancelled when the handler cancelled the quit.
     */
    public QuitResponse deliverQuitRequest() {
        QuitResponse response = new QuitResponse();
        QuitHandler handler = _quitHandler;
        if (handler != null) {
            handler.handleQuit(new AppEvent.QuitEvent(), response);
        }
        return response;
    }

    public void setQuitHandler(QuitHandler quitHandler) {
        _quitHandler = quitHandler;
    }
}
