package org.brarimex.bbdaf.jxbrowser;

import javafx.stage.Window;

/**
 * This interface represents a JavaFx window.
 */
public interface JfxBasicWindow {

  /**
   * Get the base JavaFx window.
   *
   * @return the window.
   */
  Window getWindow();

}
