/*
 * Defines one configuration key string under the bbdaf.jfxdialog prefix.
 */
package org.brarimex.bbdaf.jxbrowser.configuration;

public class JfxDialogConfigurationKeys {
    public static final String FONT_FAMILIES_ONLY = "bbdaf.jfxdialog.fontfamilies";
}
