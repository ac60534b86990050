package org.brarimex.bbdaf.jxbrowser;

/**
 * This class is an holder of the currently registered configuration for dialogs.
 */
public class JfxDialogConfigurationHolder {

  /**
   * This is false by default, so the full list of font names is used until configureDialogs sets
   * it.
   */
  private boolean _fontFamiliesOnly;

  public boolean isFontFamiliesOnly() {
    return _fontFamiliesOnly;
  }

  public void setFontFamiliesOnly(boolean fontFamiliesOnly) {
    _fontFamiliesOnly = fontFamiliesOnly;
  }
}
