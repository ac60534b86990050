/*
 * Exercises the four file dialogs of NativeDialogSupervisor against real GTK choosers, typing into
 * them with the xdotool command. Each dialog call runs on a worker thread while answer finds the
 * chooser by its title, focuses it and sends keys. The result must be the chosen file, list or
 * folder, or null when Escape cancels. The test needs an X display with xdotool installed.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.brarimex.bbdaf.api.FilteredFileExtension;
import org.brarimex.bbdaf.api.NativeDialogSupervisor;
import org.brarimex.bbdaf.api.OpenMultiFileConfiguration;
import org.brarimex.bbdaf.api.OpenSingleDirectoryConfiguration;
import org.brarimex.bbdaf.api.OpenSingleFileConfiguration;
import org.brarimex.bbdaf.api.SaveSingleFileConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.junit.Test;

public class FileDialogTest {

    /**
     * Runs xdotool with the given arguments and waits for it to exit. Its output goes to the
     * test's own console.
     */
    private static void xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * Answers the GTK chooser titled title: Ctrl+L, the path and Return; Return alone for an empty
     * path; Escape for null.
     */
    private static <T> T answer(String title, String path, Callable<T> dialog) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<T> result = executor.submit(dialog);
        // With --sync, search waits until a window with the title exists, and windowfocus waits
        // until it has focus.
        xdotool("search", "--sync", "--name", title, "windowfocus", "--sync");
        // A short pause gives the focused chooser time to take key input.
        Thread.sleep(500);
        if (path == null) {
            xdotool("key", "Escape");
        } else if (!path.isEmpty()) {
            // Ctrl+L opens the chooser's location field, so a full path can be typed.
            xdotool("key", "ctrl+l");
            // Types one key every 20 ms.
            xdotool("type", "--delay", "20", path);
            // Waits a second before Return, so the chooser has the whole typed path before it
            // confirms.
            Thread.sleep(1000);
            xdotool("key", "Return");
        } else {
            // Return alone accepts what the chooser already shows: the initial folder, or the
            // initial file name in it.
            xdotool("key", "Return");
        }
        // Gives the dialog call 20 seconds to return after the keys are sent; a hung dialog fails
        // with a timeout.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void fileDialogsReturnTheChoiceAndNullOnCancel() throws Exception {
        WindowId id = TestUi.open(TestUi.configuration("owner", "about:blank", new TestUi.Listener(), null));
        NativeDialogSupervisor dialogs = TestUi.ui().getNativeDialogSupervisor();
        File dir = Files.createTempDirectory("bbdaf").toFile();
        File file = new File(dir, "chosen.txt");
        // Writes one byte so the file exists on disk for the open dialogs to pick.
        Files.write(file.toPath(), new byte[] {1});
        FilteredFileExtension[] filters = {new FilteredFileExtension("All", new String[] {"*"}),
                new FilteredFileExtension("Text", new String[] {"*.txt"})};

        OpenSingleFileConfiguration single = new OpenSingleFileConfiguration();
        single.setTitle("Pick one");
        single.setInitalDirectory(dir);
        single.setFilteredFileExtension(filters);
        // Index 1 selects the Text filter, whose *.txt pattern matches chosen.txt.
        single.setSelectedFilter(1);
        assertEquals(file, answer("Pick one", file.getPath(), () -> dialogs.openSingleFileDialog(id, single)));
        assertNull(answer("Pick one", null, () -> dialogs.openSingleFileDialog(id, single)));

        OpenMultiFileConfiguration multi = new OpenMultiFileConfiguration();
        multi.setTitle("Pick many");
        // No initial directory is set here, so the typed full path is what leads to the file.
        multi.setFilteredFileExtension(filters);
        assertEquals(Arrays.asList(file),
                answer("Pick many", file.getPath(), () -> dialogs.openMultiFileDialog(id, multi)));
        assertNull(answer("Pick many", null, () -> dialogs.openMultiFileDialog(id, multi)));

        OpenSingleDirectoryConfiguration directory = new OpenSingleDirectoryConfiguration();
        directory.setTitle("Pick a folder");
        directory.setInitalDirectory(dir);
        // Return with no typed path accepts the initial folder itself.
        assertEquals(dir, answer("Pick a folder", "", () -> dialogs.openSingleDirectoryDialog(id, directory)));
        assertNull(answer("Pick a folder", null, () -> dialogs.openSingleDirectoryDialog(id, directory)));

        SaveSingleFileConfiguration save = new SaveSingleFileConfiguration();
        save.setTitle("Save as");
        save.setInitalDirectory(dir);
        save.setInitialFilename("report.txt");
        // Return accepts the initial file name in the initial folder, which gives dir/report.txt.
        assertEquals(new File(dir, "report.txt"), answer("Save as", "", () -> dialogs.saveSingleFileDialog(id, save)));
        assertNull(answer("Save as", null, () -> dialogs.saveSingleFileDialog(id, save)));
    }
}
