/*
 * Shown or hidden state, used by window configuration and info.
 */
package org.brarimex.bbdaf.api;

public enum WindowVisibility
{
    SHOWN, HIDDEN
}
