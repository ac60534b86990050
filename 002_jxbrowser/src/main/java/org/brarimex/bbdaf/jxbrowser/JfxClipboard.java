package org.brarimex.bbdaf.jxbrowser;

import java.io.File;
import java.util.List;

import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class makes JavaFx operation on clipboard and JavaFX thread free.
 * <p>
 * The clipboard is already available by JavaFX framework. Some operation like
 * Copy and Paste should be done on JavaFx.
 * </p>
 * <p>
 * This clipboard is not a full clipboard implementation. It has just all methods
 * to do Copy and Paste from a JavaFx component to native side
 * </p>
 */
public class JfxClipboard {

  private static final Log LOG = LogFactory.getLog(JfxClipboard.class);

  /**
   * This is only touched inside JfxRunner jobs, so every access runs on the FX thread.
   */
  private Clipboard _clipboard;

  /**
   * Instantiate the clipboard.
   *
   * @param clipboard
   *          system clipboard
   */
  public JfxClipboard(Clipboard clipboard) {
    // Null is rejected here so that later jobs never see a missing clipboard.
    if (clipboard == null) {
      throw new IllegalArgumentException("Null paramaeter");
    }
    _clipboard = clipboard;
  }

  /**
   * Clear all data of the clipboard.
   */
  public void clear() {
    // Each method blocks the caller until its job has run on the FX thread. Calling these methods
    // from the FX thread itself would wait forever on a job queued behind the current one.
    JfxRunner.runUI(() -> getClipboard().clear());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: clear");
    }
  }

  /**
   * Get a list of files stored in this clipboard.
   *
   * @return the files as list if there are any files in the clipboard,
   *         otherwise it returns null.
   */
  public List<File> getFiles() {
    // The getters return what the FX clipboard gives, which is null when that content type is
    // absent. When the job fails, runUI throws.
    List<File> result = JfxRunner.runUI(() -> getClipboard().getFiles());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getFiles");
    }
    return result;
  }

  /**
   * Get the html from the clipboard.
   *
   * @return the html if any, null otherwise.
   */
  public String getHtml() {
    String result = JfxRunner.runUI(() -> getClipboard().getHtml());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getHtml");
    }
    return result;
  }

  /**
   * Get the image from the clipboard.
   *
   * @return the image if any, null otherwise.
   */
  public Image getImage() {
    Image result = JfxRunner.runUI(() -> getClipboard().getImage());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getImage");
    }
    return result;
  }

  /**
   * Get the RTF from the clipboard.
   *
   * @return the RTF if any, null otherwise.
   */
  public String getRtf() {
    String result = JfxRunner.runUI(() -> getClipboard().getRtf());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getRtf");
    }
    return result;
  }

  /**
   * Get the String in the clipboard.
   *
   * @return the String if any, null otherwise.
   */
  public String getString() {
    String result = JfxRunner.runUI(() -> getClipboard().getString());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getString");
    }
    return result;
  }

  /**
   * Get the URL in the clipboard.
   *
   * @return the URL if any, null otherwise.
   */
  public String getUrl() {
    String result = JfxRunner.runUI(() -> getClipboard().getUrl());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: getUrl");
    }
    return result;
  }

  /**
   * Check if there are any files in the clipboard.
   *
   * @return true if any file, false otherwise.
   */
  public boolean hasFiles() {
    // runUI yields a Boolean, which is unboxed into the primitive result here.
    boolean result = JfxRunner.runUI(() -> getClipboard().hasFiles());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasFiles");
    }
    return result;
  }

  /**
   * Check if there are any Html in the clipboard.
   *
   * @return true if any Html, false otherwise.
   */
  public boolean hasHtml() {
    boolean result = JfxRunner.runUI(() -> getClipboard().hasHtml());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasHtml");
    }
    return result;
  }

  /**
   * Check if there are any image in the clipboard.
   *
   * @return true if any image, false otherwise.
   */
  public boolean hasImage() {
    boolean result = JfxRunner.runUI(() -> getClipboard().hasImage());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasImage");
    }
    return result;
  }

  /**
   * Check if there are any RTF in the clipboard.
   *
   * @return true if any RTF, false otherwise.
   */
  public boolean hasRtf() {
    boolean result = JfxRunner.runUI(() -> getClipboard().hasRtf());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasRtf");
    }
    return result;
  }

  /**
   * Check if there are any String in the clipboard.
   *
   * @return true if any String, false otherwise.
   */
  public boolean hasString() {
    boolean result = JfxRunner.runUI(() -> getClipboard().hasString());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasString");
    }
    return result;
  }

  /**
   * Check if there are any URL in the clipboard.
   *
   * @return true if any URL, false otherwise.
   */
  public boolean hasUrl() {
    boolean result = JfxRunner.runUI(() -> getClipboard().hasUrl());
    if (LOG.isDebugEnabled()) {
      LOG.debug("Clipboad: hasUrl");
    }
    return result;
  }

  /**
   * Gets the JavaFx clipboard. This object should be getted and used in the
   * JavaFx thread.
   *
   * @return the JavaFx clipboard.
   */
  private Clipboard getClipboard() {
    return _clipboard;
  }
}
