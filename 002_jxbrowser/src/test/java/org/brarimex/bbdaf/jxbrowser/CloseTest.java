/*
 * Tests the two ways a browser window closes. A close request from the window frame asks the
 * window listener through closingWindow, and the window stays open while it answers false. A
 * forced closeWindow call skips the listener. Both end with windowDestoyed getting the id, the
 * stage hidden and its browser disposed. The forced close also disposes a popup's browser and
 * makes the id unknown to getWindowInfo.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;
import org.junit.Test;

public class CloseTest {

    /**
     * What the window frame's close button sends.
     */
    private static void requestClose(Stage stage) {
        // Firing the event on the FX thread goes through the stage's own close handling, the same
        // path a real frame close takes, rather than calling closeWindow.
        JfxRunner.runUI(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
    }

    @Test
    public void userCloseAsksTheListenerAndIsKeptOpenOnVeto() throws Exception {
        TestUi.Listener listener = new TestUi.Listener();
        listener.allowClose = false;
        WindowId id = TestUi.open(TestUi.configuration("vetoed", "about:blank", listener, null));
        Stage stage = TestUi.stage("vetoed");

        requestClose(stage);
        assertNotNull(listener.closing.poll(10, TimeUnit.SECONDS));
        assertTrue(stage.isShowing());
        assertFalse(TestUi.browser(stage).isDisposed());
        // Waiting half a second with nothing arriving shows that the veto stopped the window from
        // being destroyed.
        assertNull(listener.destroyed.poll(500, TimeUnit.MILLISECONDS));

        // Once the listener allows it, the same request must go through and report the same id
        // object.
        listener.allowClose = true;
        requestClose(stage);
        assertSame(id, listener.destroyed.poll(10, TimeUnit.SECONDS));
        assertFalse(stage.isShowing());
        assertTrue(TestUi.browser(stage).isDisposed());
    }

    @Test
    public void forcedCloseSkipsTheListenerClosesPopupsAndDropsTheId() throws Exception {
        // At INFO level JxBrowserLogHandler logs page loads and browser disposals, and the test
        // waits on both messages below.
        windows().configureBrowserFactory(Collections.singletonMap(JxBrowserFactoryKeys.KEY_LOG_LEVEL, "INFO"));
        BlockingQueue<String> log = TestUi.log(JxBrowserLogHandler.class);
        TestUi.Listener listener = new TestUi.Listener();
        listener.allowClose = false;
        WindowId id = TestUi.open(TestUi.configuration("forced", "about:blank", listener, null));
        Stage stage = TestUi.stage("forced");
        windows().executeJavaScript(id, "window.open('about:popup')");
        // Waiting for the popup's load message makes sure the popup exists before its owner is
        // closed.
        TestUi.next(log, "Loading about:popup");

        windows().closeWindow(id);
        assertSame(id, listener.destroyed.poll(10, TimeUnit.SECONDS));
        // No entry in closing shows the forced close never asked the listener, even though the
        // listener would have vetoed it.
        assertEquals(0, listener.closing.size());
        assertFalse(stage.isShowing());
        assertTrue(TestUi.browser(stage).isDisposed());
        TestUi.next(log, "Disposed browser of about:popup");
        // After a forced close the id is dropped, so looking it up fails as it would for an id
        // that was never created.
        assertThrows(IllegalArgumentException.class, () -> windows().getWindowInfo(id));
    }
}
