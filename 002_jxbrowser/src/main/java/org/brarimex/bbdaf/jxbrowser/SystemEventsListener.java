/*
 * Callback interface whose only method, handleQuitAction, receives a quit action.
 */
package org.brarimex.bbdaf.jxbrowser;

public interface SystemEventsListener {
	void handleQuitAction();
}
