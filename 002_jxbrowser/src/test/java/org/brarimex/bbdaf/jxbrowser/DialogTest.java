/*
 * Drives the native dialog supervisor of the shared JfxUI loop. Message and port dialogs are
 * opened on a worker thread and found as the showing window whose scene root is a DialogPane. They
 * are answered by firing their buttons on the FX thread, and the value each dialog returns is
 * checked. The splashscreen test looks at the image, progress bar and label of the stage it
 * creates and changes its text. The font test checks that a configuration key switches
 * getAvailableFonts from font names to family names.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.brarimex.bbdaf.api.MessageDialogType;
import org.brarimex.bbdaf.api.NativeDialogSupervisor;
import org.brarimex.bbdaf.api.OpenMessageDialogConfiguration;
import org.brarimex.bbdaf.api.PortChangingDialogConfiguration;
import org.brarimex.bbdaf.api.SplashScreenConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.junit.Test;

public class DialogTest {

    private static NativeDialogSupervisor dialogs() {
        return TestUi.ui().getNativeDialogSupervisor();
    }

    /**
     * Opens a dialog on its own thread, hands its pane to the user's part on the FX thread, and
     * returns what the dialog returns.
     */
    private static <T> T answer(Callable<T> dialog, Consumer<DialogPane> user) throws Exception {
        // Starts the loop first, so the dialog call on the worker thread finds it running.
        TestUi.ui();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The dialog call blocks until it is answered, so it runs on its own thread while this
        // thread plays the user.
        Future<T> result = executor.submit(dialog);
        // Polls every 50 ms, for up to about 10 seconds, until a dialog pane is showing.
        TestUi.waitFor(() -> pane() != null);
        DialogPane pane = pane();
        // Button presses, field edits and reads of the dialog's nodes touch JavaFX nodes, so they
        // run on the FX thread.
        JfxRunner.runUI(() -> user.accept(pane));
        // Returns once the pressed button has let the blocked dialog call finish. A dialog left
        // open fails the test with a timeout after 10 seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    private static DialogPane pane() {
        // Reads the window list on the FX thread and takes the first showing window whose scene
        // root is a DialogPane. Gives null while none is up, which the waitFor loop in answer
        // relies on.
        return JfxRunner.runUI(() -> Window.getWindows().stream().filter(Window::isShowing)
                .map(w -> w.getScene().getRoot()).filter(r -> r instanceof DialogPane).map(r -> (DialogPane) r)
                .findFirst().orElse(null));
    }

    private static void press(DialogPane pane, String label) {
        // Finds the button type by its text. get() throws if no button has that label, so a wrong
        // label fails the test. fire() then runs the button's action as a click would.
        ButtonType button = pane.getButtonTypes().stream().filter(b -> b.getText().equals(label)).findFirst().get();
        ((javafx.scene.control.Button) pane.lookupButton(button)).fire();
    }

    @Test
    public void messageDialogReturnsThePressedButtonsLabel() throws Exception {
        OpenMessageDialogConfiguration configuration = new OpenMessageDialogConfiguration();
        configuration.setType(MessageDialogType.WARN);
        configuration.setTitle("Title");
        configuration.setHeaderMessage("Header");
        configuration.setContentMessage("Content");
        configuration.setButtonChoices("No", "Yes");
        // The choices are given as No and Yes, and the dialog must return the text of the pressed
        // button, here Yes.
        assertEquals("Yes", answer(() -> dialogs().openMessageDialog(configuration), pane -> {
            assertEquals("Header", pane.getHeaderText());
            assertEquals("Content", pane.getContentText());
            assertEquals(Arrays.asList("No", "Yes"),
                    pane.getButtonTypes().stream().map(ButtonType::getText).collect(Collectors.toList()));
            assertEquals("Title", ((Stage) pane.getScene().getWindow()).getTitle());
            press(pane, "Yes");
        }));
    }

    @Test
    public void portDialogKeepsAtMostFiveDigitsAndGivesMinusOneOnCancel() throws Exception {
        PortChangingDialogConfiguration configuration = new PortChangingDialogConfiguration(8080, "Port", "New port");
        assertEquals(12345, (int) answer(() -> dialogs().offerPortChanging(configuration), pane -> {
            TextField field = (TextField) pane.lookup(".text-field");
            assertEquals("8080", field.getText());
            // Non-digits are dropped as they are set, so 8a0b keeps only 8 and 0 and becomes 80.
            field.setText("8a0b");
            assertEquals("80", field.getText());
            field.setText("12345");
            // A sixth digit is refused, so the field keeps the five-digit 12345 set just before.
            field.setText("123456");
            assertEquals("12345", field.getText());
            press(pane, "OK");
        }));
        // Cancel gives -1 instead of the shown 8080.
        assertEquals(-1, (int) answer(() -> dialogs().offerPortChanging(configuration), pane -> press(pane, "Cancel")));
        // OK on an empty field also gives -1, since no port can be read from it.
        assertEquals(-1, (int) answer(() -> dialogs().offerPortChanging(configuration), pane -> {
            ((TextField) pane.lookup(".text-field")).setText("");
            press(pane, "OK");
        }));
    }

    @Test
    public void splashscreenShowsImageProgressAndUpdatedText() throws Exception {
        SplashScreenConfiguration configuration = new SplashScreenConfiguration();
        configuration.setSplashImage(TestUi.png());
        configuration.setTitle("Splash");
        configuration.setIntitalProgressText("Starting");
        WindowId id = dialogs().createSplashscreen(configuration);
        Stage stage = TestUi.stage("Splash");
        assertTrue(stage.isShowing());
        // The splash stage's root is a pane holding the image, the progress bar and the progress
        // label, in that order.
        Pane layout = (Pane) stage.getScene().getRoot();
        assertTrue(layout.getChildren().get(0) instanceof ImageView);
        assertTrue(layout.getChildren().get(1) instanceof ProgressBar);
        Label text = (Label) layout.getChildren().get(2);
        assertEquals("Starting", text.getText());

        // The label is checked right after the call returns, so the update must already have
        // reached it.
        dialogs().updateSplashcreen(id, "Loading");
        assertEquals("Loading", text.getText());
        dialogs().closeSplashscreen(id);
        assertFalse(stage.isShowing());
    }

    @Test
    public void fontsAreFamiliesOnlyWhenConfigured() throws Exception {
        // By default the list equals Font.getFontNames(), which lists every font face, such as
        // bold and italic faces, by name.
        assertEquals(Font.getFontNames(), dialogs().getAvailableFonts());
        // Setting bbdaf.jfxdialog.fontfamilies to true switches the list to Font.getFamilies().
        dialogs().configureDialogs(Collections.singletonMap("bbdaf.jfxdialog.fontfamilies", "true"));
        assertEquals(Font.getFamilies(), dialogs().getAvailableFonts());
        // Makes sure the two lists differ on this machine; otherwise the switch could not be seen.
        assertFalse(Font.getFamilies().equals(Font.getFontNames()));
    }
}
