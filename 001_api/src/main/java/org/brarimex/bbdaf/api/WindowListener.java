package org.brarimex.bbdaf.api;

import java.io.File;
import java.util.List;

/**
 * Handle event of window like creating/destroying process
 *
 */
public interface WindowListener
{
    /**
     * Called when a Window is about to be closed by the User.
     *
     * @return Whether or not the Event of the Close Button should be consumed.
     */
    boolean closingWindow();

    /**
     * Called by UI pipeline when user starts a drag operation that may be
     * serviced by a drop operation.
     */
    void filesDragDetected();

    /**
     * Called by UI pipeline when files are dropped onto the window.
     *
     * @param files
     *        Files as dropped by the user referring to actual files available
     *        on file system.
     * @param target
     *        id of HTML element over which drop event was fired or an empty
     *        string if dropped outside of any view of this window.
     */
    void filesDropped( List<File> files, String target );

    /**
     * Notify listener about creation of new window.
     *
     * @param windowInfo
     *        Window information
     */
    void windowCreated( BrowserWindowInfo windowInfo );

    /**
     * Notify listener about destoying of window
     *
     * @param id
     *        ID of the destroyed window
     */
    void windowDestoyed( WindowId id );
}
