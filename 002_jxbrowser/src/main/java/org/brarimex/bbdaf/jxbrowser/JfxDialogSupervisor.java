package org.brarimex.bbdaf.jxbrowser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextInputDialog;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.FilteredFileExtension;
import org.brarimex.bbdaf.api.NativeDialogSupervisor;
import org.brarimex.bbdaf.api.OpenMessageDialogConfiguration;
import org.brarimex.bbdaf.api.OpenMultiFileConfiguration;
import org.brarimex.bbdaf.api.OpenSingleDirectoryConfiguration;
import org.brarimex.bbdaf.api.OpenSingleFileConfiguration;
import org.brarimex.bbdaf.api.PortChangingDialogConfiguration;
import org.brarimex.bbdaf.api.SaveSingleFileConfiguration;
import org.brarimex.bbdaf.api.SplashScreenConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.jxbrowser.configuration.JfxDialogConfigurationKeys;

/**
 * This class is the entry-point for all operation dialog-related and managed by
 * JavaFX.
 */
public class JfxDialogSupervisor implements NativeDialogSupervisor {

  private static final Log LOG = LogFactory.getLog(JfxDialogSupervisor.class);

  private final JfxDialogConfigurationHolder _dialogConfigurationHolder;
  private final WindowCollector _windowCollector;

  /**
   * Instantiate the supervisor.
   * <p>
   * It needs a window collector to get the handled windows.
   * </p>
   *
   * @param windowCollector
   *          the window collector of the application.
   */
  public JfxDialogSupervisor(WindowCollector windowCollector) {
    _windowCollector = windowCollector;
    _dialogConfigurationHolder = new JfxDialogConfigurationHolder();
  }

  @Override
  public void closeSplashscreen(WindowId splashWindowId) {
    checkParameters(splashWindowId);
    JfxSplashscreenWindow window = getValidSplashscreenWindow(splashWindowId);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Closing splashcreen " + splashWindowId);
    }
    // The stage is closed on the FX thread, then the window leaves the collector.
    JfxRunner.runUI(() -> window.getStage().close());
    getWindowCollector().removeWindow(splashWindowId);
  }

  @Override
  public void configureDialogs(Map<String, String> configuration) {
    checkParameters(configuration);
    // A missing key gives null, which parseBoolean maps to false. Only "true", in any letter case,
    // enables the families-only list.
    boolean fontFamiliesOnly = Boolean.parseBoolean(configuration.get(JfxDialogConfigurationKeys.FONT_FAMILIES_ONLY));
    getDialogConfigurationHolder().setFontFamiliesOnly(fontFamiliesOnly);
  }

  @Override
  public WindowId createSplashscreen(SplashScreenConfiguration configuration) {
    // Only the splash image is checked for null. The nodes and the scene are built on the calling
    // thread, which JavaFX allows until they are attached to a shown window.
    checkParameters(configuration.getSplashImage());
    javafx.scene.image.Image image = ResourceUtil.getInstance().loadValidImage(configuration.getSplashImage());
    double imageWidth = image.getWidth();
    ImageView view = new ImageView(image);
    // The no-argument ProgressBar is indeterminate. It and the label take the image width so that
    // the column lines up under the image.
    ProgressBar loadProgress = new ProgressBar();
    loadProgress.setPrefWidth(imageWidth);
    Label progressText = new Label(configuration.getIntitalProgressText());
    progressText.setPrefWidth(imageWidth);
    progressText.setAlignment(Pos.CENTER);

    Pane splashLayout = new VBox();
    splashLayout.getChildren().addAll(view, loadProgress, progressText);
    // A transparent layout, scene fill and stage style are all needed for the image's see-through
    // areas to show through a frameless splash.
    splashLayout.setStyle("-fx-background-color:transparent;");

    Scene splashScene = new Scene(splashLayout);
    splashScene.setFill(Color.TRANSPARENT);
    // The stage must be created and shown on the FX thread. The caller waits until the splash is
    // visible.
    Stage stage = JfxRunner.runUI(() -> createAndShowSplashscreenStage(configuration, splashScene));
    JfxSplashscreenWindow window = new JfxSplashscreenWindow(stage, loadProgress, progressText);
    WindowId windowId = new WindowId();
    // The returned id is the only handle for updating or closing this splash later.
    getWindowCollector().addWindow(windowId, window);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Creating splashcreen " + windowId);
    }
    return windowId;
  }

  @Override
  public List<String> getAvailableFonts() {
    // The font list is read on the calling thread, not through JfxRunner.
    List<String> fonts;
    if (getDialogConfigurationHolder().isFontFamiliesOnly()) {
      // Families give one entry per family, such as "Arial". Font names list each face, such as
      // "Arial" and "Arial Bold".
      fonts = Font.getFamilies();
    } else {
      fonts = Font.getFontNames();
    }
    return fonts;
  }

  @Override
  public int offerPortChanging(PortChangingDialogConfiguration configuration) {
    checkParameters(configuration);
    // This blocks until the user closes the dialog. A result of -1 means the dialog was cancelled
    // or the field was left empty.
    return JfxRunner.runUI(() -> showPortChangeDialog(configuration));
  }

  @Override
  public String openMessageDialog(OpenMessageDialogConfiguration configuration) {
    checkParameters(configuration);
    // This waits on the FX thread until the alert closes, then returns the label of the pressed
    // button.
    return JfxRunner.runUI(() -> openDialog(configuration));
  }

  @Override
  public Collection<File> openMultiFileDialog(WindowId parentWindowId, OpenMultiFileConfiguration configuration) {
    // An unknown parent id raises IllegalStateException. The chooser is configured on the calling
    // thread and only shown on the FX thread.
    checkParameters(parentWindowId, configuration);
    JfxBasicWindow window = getValidWindow(parentWindowId);
    FileChooser fileChooser = new FileChooser();
    configureOpenMultifileDialog(fileChooser, configuration);
    // This is null when the user cancels, and the method then returns null rather than an empty
    // collection.
    List<File> selectedFiles = JfxRunner.runUI(() -> fileChooser.showOpenMultipleDialog(window.getWindow()));
    Collection<File> result = null;
    if (selectedFiles != null) {
      // The selection is copied into a new ArrayList before it is returned.
      result = new ArrayList<>(selectedFiles);
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("openMultiFileDialog result " + result);
    }
    return result;
  }

  @Override
  public File openSingleDirectoryDialog(WindowId parentWindowId, OpenSingleDirectoryConfiguration configuration) {
    checkParameters(parentWindowId, configuration);
    JfxBasicWindow window = getValidWindow(parentWindowId);
    DirectoryChooser dirChooser = new DirectoryChooser();
    configureOpenSingleDirectoryDialog(dirChooser, configuration);
    // This is null when the user cancels.
    File f = JfxRunner.runUI(() -> dirChooser.showDialog(window.getWindow()));
    if (LOG.isDebugEnabled()) {
      LOG.debug("openSingleDirectoryDialog result " + f);
    }
    return f;
  }

  @Override
  public File openSingleFileDialog(WindowId parentWindowId, OpenSingleFileConfiguration configuration) {
    checkParameters(parentWindowId, configuration);
    JfxBasicWindow window = getValidWindow(parentWindowId);
    FileChooser fileChooser = new FileChooser();
    configureOpenSinglefileDialog(fileChooser, configuration);
    File f = JfxRunner.runUI(() -> fileChooser.showOpenDialog(window.getWindow()));
    if (LOG.isDebugEnabled()) {
      LOG.debug("openSingleFileDialog result " + f);
    }
    return f;
  }

  @Override
  public File saveSingleFileDialog(WindowId parentWindowId, SaveSingleFileConfiguration configuration) {
    checkParameters(parentWindowId, configuration);
    JfxBasicWindow window = getValidWindow(parentWindowId);
    FileChooser fileChooser = new FileChooser();
    configureSaveSinglefileDialog(fileChooser, configuration);
    File f = JfxRunner.runUI(() -> fileChooser.showSaveDialog(window.getWindow()));
    if (LOG.isDebugEnabled()) {
      LOG.debug("saveSingleFileDialog result " + f);
    }
    return f;
  }

  @Override
  public void updateSplashcreen(WindowId windowId, String text) {
    checkParameters(windowId);
    JfxSplashscreenWindow window = getValidSplashscreenWindow(windowId);
    JfxRunner.runUI(() -> updateSplashscreen(window, text));
    if (LOG.isDebugEnabled()) {
      LOG.debug("Updating splashcreen " + windowId);
    }
  }

  /**
   * Check the parameters to avoid null while calling operation.
   *
   * @param parameter
   *          collections of parameter to check.
   */
  private void checkParameters(Object... parameter) {
    // A null argument in any position fails the whole call before any UI work starts.
    for (Object p : parameter) {
      if (p == null) {
        throw new IllegalArgumentException("Null parameter");
      }
    }
  }

  /**
   * Configure the extension filter of a file chooser from an array of
   * extensions.
   * <p>
   * The existing extension filters are cleared and rebuilt, then the selected
   * extension filter is set.
   *
   * @param fileChooser
   *          The file chooser to configure.
   * @param filteredFileExtension
   *          the extensions to provide.
   * @param selectedFilter
   *          the index of the selected extension.
   */
  private void configureExtensionFilters(FileChooser fileChooser, FilteredFileExtension[] filteredFileExtension,
          int selectedFilter) {
    // The filters are cleared first so that the list matches the given array exactly.
    fileChooser.getExtensionFilters().clear();
    // With a null array the chooser has no filters and selectedFilter is ignored.
    if (filteredFileExtension != null) {
      for (FilteredFileExtension extension : filteredFileExtension) {
        FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter(extension.getFilterName(),
                extension.getExtensions());
        fileChooser.getExtensionFilters().add(filter);
      }
      // selectedFilter indexes the array just added, so 1 picks the second entry. It must lie
      // within 0..length-1.
      FileChooser.ExtensionFilter selected = fileChooser.getExtensionFilters().get(selectedFilter);
      fileChooser.setSelectedExtensionFilter(selected);
    }
  }

  /**
   * Configure the initial directory of a directory chooser.
   *
   * @param dirChooser
   *          the directory chooser to configure.
   * @param initialDirectory
   *          the initial directory to set.
   */
  private void configureInitialDirectory(DirectoryChooser dirChooser, File initialDirectory) {
    dirChooser.setInitialDirectory(initialDirectory);
  }

  /**
   * Configure the initial directory of a file chooser.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param initialDirectory
   *          the initial directory to set.
   */
  private void configureInitialDirectory(FileChooser fileChooser, File initialDirectory) {
    fileChooser.setInitialDirectory(initialDirectory);
  }

  /**
   * Configure the initial file name to select when the file chooser is opened.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param initialFileName
   *          the file name to select initially.
   */
  private void configureInitialFileName(FileChooser fileChooser, String initialFileName) {
    // A null name leaves the name field at the chooser's default.
    if (initialFileName != null) {
      fileChooser.setInitialFileName(initialFileName);
    }
  }

  /**
   * Configure a file chooser from an OpenMultiFileConfiguration.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param configuration
   *          the configuration to apply.
   */
  private void configureOpenMultifileDialog(FileChooser fileChooser, OpenMultiFileConfiguration configuration) {
    configureTitle(fileChooser, configuration.getTitle());
    configureExtensionFilters(fileChooser, configuration.getFilteredFileExtension(), configuration.getSelectedFilter());
    configureInitialDirectory(fileChooser, configuration.getInitalDirectory());
  }

  /**
   * Configure a directory chooser from
   * OpenSingleDirectoryConfiguration.
   *
   * @param dirChooser
   *          the directory chooser to configure.
   * @param configuration
   *          the configuration to apply.
   */
  private void configureOpenSingleDirectoryDialog(DirectoryChooser dirChooser,
          OpenSingleDirectoryConfiguration configuration) {
    configureTitle(dirChooser, configuration.getTitle());
    configureInitialDirectory(dirChooser, configuration.getInitalDirectory());
  }

  /**
   * Configure a file chooser from an OpenSingleFileConfiguration.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param configuration
   *          the configuration to apply.
   */
  private void configureOpenSinglefileDialog(FileChooser fileChooser, OpenSingleFileConfiguration configuration) {
    configureTitle(fileChooser, configuration.getTitle());
    configureExtensionFilters(fileChooser, configuration.getFilteredFileExtension(), configuration.getSelectedFilter());
    configureInitialDirectory(fileChooser, configuration.getInitalDirectory());
    configureInitialFileName(fileChooser, configuration.getInitialFilename());
  }

  /**
   * Configure a file chooser from an SaveSingleFileConfiguration.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param configuration
   *          the configuration to apply.
   */
  private void configureSaveSinglefileDialog(FileChooser fileChooser, SaveSingleFileConfiguration configuration) {
    configureTitle(fileChooser, configuration.getTitle());
    configureExtensionFilters(fileChooser, configuration.getFilteredFileExtension(), configuration.getSelectedFilter());
    configureInitialDirectory(fileChooser, configuration.getInitalDirectory());
    configureInitialFileName(fileChooser, configuration.getInitialFilename());
  }

  /**
   * Configure a directory chooser title.
   *
   * @param dirChooser
   *          the directory to configure
   * @param title
   *          the title to set.
   */
  private void configureTitle(DirectoryChooser dirChooser, String title) {
    dirChooser.setTitle(title);
  }

  /**
   * Configure a file chooser title.
   *
   * @param fileChooser
   *          the file chooser to configure.
   * @param title
   *          the title to set.
   */
  private void configureTitle(FileChooser fileChooser, String title) {
    fileChooser.setTitle(title);
  }

  /**
   * Create a splash stage, configure and show it.
   *
   * @param configuration
   *          the splashscreen configuration providing icons and title.
   * @param splashScene
   *          the scene to show.
   * @return the displayed stage.
   */
  private Stage createAndShowSplashscreenStage(SplashScreenConfiguration configuration, Scene splashScene) {
    Stage stage = new Stage();
    // initStyle and initModality must be called before the stage is first shown.
    stage.initStyle(StageStyle.TRANSPARENT);
    // APPLICATION_MODAL blocks input to every other window of the application while the splash is
    // open.
    stage.initModality(Modality.APPLICATION_MODAL);
    // Icons are added in the order the configuration gives them.
    for (InputStream iconStream : configuration.getIcons()) {
      javafx.scene.image.Image icon = ResourceUtil.getInstance().loadValidImage(iconStream);
      stage.getIcons().add(icon);
    }
    stage.setTitle(configuration.getTitle());
    stage.setScene(splashScene);
    stage.centerOnScreen();
    stage.show();
    return stage;
  }

  private JfxDialogConfigurationHolder getDialogConfigurationHolder() {
    return _dialogConfigurationHolder;
  }

  /**
   * Get the registered Windows, and validate it.
   *
   * @param windowId
   *          ID of the windows to get.
   * @return the window if any and it is a proper one.
   */
  private JfxSplashscreenWindow getValidSplashscreenWindow(WindowId windowId) {
    JfxSplashscreenWindow splashscreenWindow = null;
    // An unknown id raises IllegalArgumentException. A registered window of any other kind raises
    // IllegalStateException.
    JfxBasicWindow window = getWindowCollector().getWindow(windowId);
    if (window != null) {
      if (window instanceof JfxSplashscreenWindow) {
        splashscreenWindow = (JfxSplashscreenWindow) window;
      } else {
        throw new IllegalStateException("Unexpected JavaFxBasicWindow type: " + window.getClass().getName());
      }
    } else {
      throw new IllegalArgumentException("Invalid windowId:" + windowId);
    }
    return splashscreenWindow;
  }

  /**
   * Get a valid windows from the application initialized one.
   *
   * @param parentWindowId
   *          ID of the window.
   * @return the window if any.
   */
  private JfxBasicWindow getValidWindow(WindowId parentWindowId) {
    JfxBasicWindow window = getWindowCollector().getWindow(parentWindowId);
    // Unlike the splash lookup, an unknown id here raises IllegalStateException.
    if (window == null) {
      throw new IllegalStateException("No window found for: " + parentWindowId);
    }
    return window;
  }

  /**
   * Get the used window collector.
   *
   * @return the window collector provided as input of the supervisor.
   */
  private WindowCollector getWindowCollector() {
    return _windowCollector;
  }

  /**
   * Open a dialog and wait for faking the native-behavior usually get in native
   * thread.
   *
   * @param config
   *          the configuration to use.
   * @return the label of the pressed button.
   */
  private String openDialog(OpenMessageDialogConfiguration config) {
    Alert dialog;
    // Types other than INFO, WARN and ERROR get a plain NONE alert with no icon.
    switch (config.getType()) {
      case INFO:
        dialog = new Alert(Alert.AlertType.INFORMATION);
        break;

      case WARN:
        dialog = new Alert(Alert.AlertType.WARNING);
        break;

      case ERROR:
        dialog = new Alert(Alert.AlertType.ERROR);
        break;

      default:
        dialog = new Alert(Alert.AlertType.NONE);
        break;
    }
    dialog.setTitle(config.getTitle());
    dialog.setHeaderText(config.getHeaderMessage());
    dialog.setContentText(config.getContentMessage());

    List<ButtonType> buttons = new ArrayList<>();
    // The first label gets CANCEL_CLOSE, so closing the alert from its window frame also returns
    // that label.
    buttons.add(new ButtonType(config.getButtonChoices()[0], ButtonBar.ButtonData.CANCEL_CLOSE));
    // The remaining labels keep their array order and use the default button data.
    for (int i = 1; i < config.getButtonChoices().length; i++) {
      buttons.add(new ButtonType(config.getButtonChoices()[i]));
    }
    if (buttons.size() > 0) {
      // setAll replaces the buttons the alert type adds by default.
      dialog.getButtonTypes().setAll(buttons);
    }
    Optional<ButtonType> choice = dialog.showAndWait();
    return choice.get().getText();
  }

  /**
   * Show the port change dialog.
   *
   * @param configuration
   *          the configuration of the dialog.
   * @return the selected port, or -1 if none was entered.
   */
  private int showPortChangeDialog(PortChangingDialogConfiguration configuration) {
    // The field starts out holding the current port, for example "8080".
    TextInputDialog dialog = new TextInputDialog(Integer.toString(configuration.getCurrentPort()));
    dialog.setTitle(configuration.getTitle());
    dialog.setHeaderText(configuration.getMessage());

    dialog.getEditor().textProperty().addListener(new ChangeListener<String>() {

      @Override
      public void changed(ObservableValue<? extends String> observable,
              String oldValue, String newValue) {
        // Input longer than five characters reverts to the previous text. The field never holds
        // more than five digits, so parseInt below cannot overflow int.
        if (newValue.length() > 5) {
          dialog.getEditor().setText(oldValue);
        } else if (!newValue.matches("\\d*")) {
          String value = newValue.replaceAll("[^\\d]", "");
          dialog.getEditor().setText(value);
        }
      }
    });

    Optional<String> result = dialog.showAndWait();

    // Cancelling yields no value, which maps to -1, and an emptied field or a number outside 1 to
    // 65535 also returns -1.
    String port = result.orElse("-1");
    int number = port.isEmpty() ? -1 : Integer.parseInt(port);
    return number < 1 || number > 65535 ? -1 : number;
  }

  /**
   * Set a new text to the progress bar.
   *
   * @param window
   *          the window to refresh.
   * @param text
   *          the new text.
   */
  private void updateSplashscreen(JfxSplashscreenWindow window, String text) {
    // This runs on the FX thread. Only the label changes; the progress bar stays as it was
    // created.
    window.getProgressText().setText(text);
  }
}
