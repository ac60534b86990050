package org.brarimex.bbdaf.jxbrowser;

import javafx.scene.input.Clipboard;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class allows the getting operation of a system clipboard in a JavaFx
 * free way.
 * <p>
 * It is very easy to get system clipboard, but it should be done on
 * JavaFx thread.
 * </p>
 */
public class JfxClipboardProvider {

  private static final Log LOG = LogFactory.getLog(JfxClipboardProvider.class);

  /**
   * Get the system clipboard.
   * <p>
   * The clipboard is obtained on the JavaFx thread.
   * </p>
   *
   * @return system clipboard.
   */
  public JfxClipboard getClipboard() {
    // Clipboard.getSystemClipboard() may only be called on the FX thread, so the wrapper is built
    // inside the job. The caller blocks until the job has run and gets null if it failed.
    return JfxRunner.runUI(() -> {
      JfxClipboard systemClipboard = new JfxClipboard(Clipboard.getSystemClipboard());
      if (LOG.isDebugEnabled()) {
        LOG.debug("Getting system clipboard");
      }
      return systemClipboard;
    });
  }
}
