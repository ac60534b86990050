/*
 * Three kinds of message dialog, used as the type in OpenMessageDialogConfiguration.
 */
package org.brarimex.bbdaf.api;

public enum MessageDialogType
{
    ERROR, INFO, WARN
}
