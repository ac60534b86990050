package org.brarimex.bbdaf.api;

/**
 * Passed to UIService.startLoop and told when the loop starts.
 */
public interface UIServiceListener
{
    /**
     * Informs the listener about loop start
     */
    void loopStarted();
}
