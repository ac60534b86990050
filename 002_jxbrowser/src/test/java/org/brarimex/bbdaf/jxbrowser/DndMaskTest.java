/*
 * Tests the drag-and-drop mask, a Popup shown over a browser window. Without drop areas the mask
 * is one rectangle covering the window's 400 by 300 scene, and it hides by itself when no drag
 * events arrive. With areas it holds one rectangle first and then one per area, and files dropped
 * on an area reach the window listener's filesDropped together with that area's id. Drops are
 * simulated by firing a DRAG_DROPPED event whose dragboard carries the files.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.stage.Popup;
import javafx.stage.Window;

import org.brarimex.bbdaf.api.DropAreaConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;
import org.junit.Test;

public class DndMaskTest {

    private static DropAreaConfiguration area(String id, int x, int y, int width, int height) {
        DropAreaConfiguration area = new DropAreaConfiguration();
        area.setId(id);
        area.setPositionX(x);
        area.setPositionY(y);
        area.setWidth(width);
        area.setHeight(height);
        return area;
    }

    /**
     * Takes the first Popup among the open windows, so the test depends on the mask being the only
     * popup.
     */
    private static Popup mask() {
        return JfxRunner.runUI(() -> (Popup) Window.getWindows().stream().filter(w -> w instanceof Popup)
                .findFirst().get());
    }

    private static double[] bounds(Node node) {
        Rectangle rectangle = (Rectangle) node;
        return new double[] {rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()};
    }

    /**
     * Drops the files on the node as the system's drag and drop does.
     */
    private static void drop(Node node, List<File> files) {
        JfxRunner.runUI(() -> {
            // Builds the dragboard on a local clipboard through the internal DragboardHelper and
            // toolkit, then fills it with the files.
            Dragboard dragboard = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
            ClipboardContent content = new ClipboardContent();
            content.putFiles(files);
            dragboard.setContent(content);
            // Coordinates are zero and the gesture source and other fields are null. The test
            // relies only on the files in the dragboard and on the node the event is fired at.
            Event.fireEvent(node, new DragEvent(DragEvent.DRAG_DROPPED, dragboard, 0, 0, 0, 0, null, null, null,
                    null));
        });
    }

    @Test
    public void dropAreasCatchDroppedFilesAndTheMaskHidesWithoutDragEvents() throws Exception {
        // A valid 5000 ms delay is set first and then replaced by a value that is not a number.
        // The mask must hide within 3 seconds below, so the bad value may not leave 5000 ms in
        // force and must give a shorter delay.
        windows().configureBrowserFactory(Collections.singletonMap(
                JxBrowserFactoryKeys.KEY_DND_MASK_EXPIRATION_DELAY, "5000"));
        windows().configureBrowserFactory(Collections.singletonMap(
                JxBrowserFactoryKeys.KEY_DND_MASK_EXPIRATION_DELAY, "abc"));
        TestUi.Listener listener = new TestUi.Listener();
        WindowId id = TestUi.open(TestUi.configuration("dnd", "about:blank", listener, null));

        long shown = System.currentTimeMillis();
        // A null area list shows a mask over the whole window.
        windows().showDndMask(id, null);
        Popup mask = mask();
        Pane whole = (Pane) mask.getContent().get(0);
        // The single rectangle starts at the scene origin and spans the 400 by 300 size that
        // TestUi.configuration sets.
        assertArrayEquals(new double[] {0, 0, 400, 300}, bounds(whole.getChildren().get(0)), 0);
        // No drag events are sent, so the mask must hide by itself. waitFor allows about 10
        // seconds, and the next line checks it happened well before 5000 ms.
        TestUi.waitFor(() -> !mask.isShowing());
        assertTrue(System.currentTimeMillis() - shown < 3000);

        // Showing the mask again with two areas reuses the same popup, which must be showing
        // again.
        windows().showDndMask(id, Arrays.asList(area("a", 10, 10, 100, 50), area("b", 150, 20, 120, 60)));
        assertTrue(mask.isShowing());
        // With areas, the content root is a Group rather than a Pane.
        List<Node> rectangles = ((Group) mask.getContent().get(0)).getChildren();
        // Index 0 is not an area rectangle. Areas a and b follow at indexes 1 and 2, in list
        // order, with their given bounds.
        assertEquals(3, rectangles.size());
        assertArrayEquals(new double[] {10, 10, 100, 50}, bounds(rectangles.get(1)), 0);
        assertArrayEquals(new double[] {150, 20, 120, 60}, bounds(rectangles.get(2)), 0);
        List<File> files = Arrays.asList(new File("/tmp/dropped.txt"));
        // Dropping on b's rectangle must report b's id together with the same file list.
        drop(rectangles.get(2), files);
        assertArrayEquals(new Object[] {files, "b"}, listener.dropped.poll(10, TimeUnit.SECONDS));
    }
}
