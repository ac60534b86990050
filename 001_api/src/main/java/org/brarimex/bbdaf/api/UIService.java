package org.brarimex.bbdaf.api;

/**
 * Gives access to both supervisors and runs the UI loop.
 */
public interface UIService
{
    /**
     * @return Browser window supervisor
     */
    BrowserWindowSupervisor getBrowserWindowSupervisor();

    /**
     * Dialog counterpart of getBrowserWindowSupervisor.
     */
    NativeDialogSupervisor getNativeDialogSupervisor();

    /**
     * Initialize the UI Service
     */
    void initialize();

    /**
     * Start UI processing loop
     */
    public void startLoop( UIServiceListener uiServiceListener );

    /**
     * End loop processing
     */
    void endLoop();
}
