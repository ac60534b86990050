/*
 * With no fields, equality falls back to object identity.
 */
package org.brarimex.bbdaf.api;

public class WindowId
{
}
