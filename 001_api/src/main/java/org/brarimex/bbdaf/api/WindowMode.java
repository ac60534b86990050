/*
 * Window states held in WindowPosition: minimized, normal or maximized.
 */
package org.brarimex.bbdaf.api;

public enum WindowMode
{
    MINIMIZED, NORMAL, MAXIMIZED
}
