/*
 * Bundles the splash-screen stage with the progress bar and label that show loading progress, so
 * callers can update both through one object; getWindow and getStage return the same stage, the
 * first through the JfxBasicWindow contract.
 */
package org.brarimex.bbdaf.jxbrowser;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.stage.Stage;
import javafx.stage.Window;

public class JfxSplashscreenWindow implements JfxBasicWindow{

    private ProgressBar _progressBar;
    @Override
    public Window getWindow() {
        return _stage;
    }

    private Stage _stage;
    private Label _progressText;

    public JfxSplashscreenWindow(Stage stage, ProgressBar progressBar, Label progressText) {
        _stage = stage;
        _progressBar = progressBar;
        _progressText = progressText;
    }

    public ProgressBar getProgressBar(){
        return _progressBar;
    }

    public Label getProgressText() {
        return _progressText;
    }

    public Stage getStage() {
        return _stage;
    }
}
