/*
 * Drives the browser window supervisor through the TestUi helpers. Opening a window must show its
 * stage, load the URL through the configured server and report the window to its listener. An
 * off-screen position must fall back to a failsafe geometry. Later changes to URL, title, position
 * and visibility must reach both the stage and the window info. Lookups must answer unknown ids
 * and nulls with IllegalArgumentException, and ids of the wrong window kind with
 * IllegalStateException.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javafx.stage.Stage;

import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.BrowserWindowInfo;
import org.brarimex.bbdaf.api.NativeDialogSupervisor;
import org.brarimex.bbdaf.api.OpenSingleFileConfiguration;
import org.brarimex.bbdaf.api.SplashScreenConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.api.WindowMode;
import org.brarimex.bbdaf.api.WindowPosition;
import org.brarimex.bbdaf.api.WindowProperties;
import org.brarimex.bbdaf.api.WindowVisibility;
import org.junit.Test;

public class WindowTest {

    /**
     * Compares only the first four values of TestUi.geometry, read as x, y, width and height, with
     * zero tolerance; Arrays.copyOf drops any further values.
     */
    private static void assertBounds(Stage stage, double x, double y, double width, double height) {
        assertArrayEquals(new double[] {x, y, width, height}, Arrays.copyOf(TestUi.geometry(stage), 4), 0);
    }

    @Test
    public void createWindowShowsTheStageLoadsTheUrlAndNotifies() throws Exception {
        TestUi.Listener listener = new TestUi.Listener();
        TestUi.Server server = new TestUi.Server();
        BrowserWindowConfiguration configuration = TestUi.configuration("created", "http://localhost/index.html",
                listener, server);
        configuration.setIcons(Arrays.asList(TestUi.png()));
        WindowId id = TestUi.open(configuration);

        Stage stage = TestUi.stage("created");
        assertTrue(stage.isShowing());
        assertBounds(stage, 100, 50, 400, 300);
        assertEquals(1, stage.getIcons().size());
        assertEquals("http://localhost/index.html", server.gets.poll(10, TimeUnit.SECONDS).url);
        // poll returns null on timeout, so this passes only if the server really recorded an empty
        // Optional within ten seconds.
        assertEquals(Optional.empty(), server.instances.poll(10, TimeUnit.SECONDS));
        BrowserWindowInfo info = listener.created.poll(10, TimeUnit.SECONDS);
        // assertSame requires the listener to receive the very WindowId object that open returned,
        // not an equal copy.
        assertSame(id, info.getId());
        assertEquals("http://localhost/index.html", info.getUrl());
        assertEquals(WindowVisibility.SHOWN, info.getVisibility());
        assertEquals("created", info.getWindowProperties().getTitle());
    }

    @Test
    public void offScreenWindowOpensAtTheFailsafeSizeWithoutFactoryConfiguration() throws Exception {
        BrowserWindowConfiguration configuration = TestUi.configuration("lost", "about:blank", new TestUi.Listener(),
                null);
        // Position 5000, 5000 is expected to lie off screen, so the stage must open at 0, 0 with
        // 800 by 600 instead of the requested 400 by 300.
        configuration.getWindowProperties().setPosition(TestUi.position(5000, 5000, 400, 300));
        TestUi.open(configuration);
        assertBounds(TestUi.stage("lost"), 0, 0, 800, 600);
    }

    @Test
    public void windowChangesShowInItsInfo() throws Exception {
        TestUi.Server server = new TestUi.Server();
        WindowId id = TestUi.open(TestUi.configuration("changing", "http://localhost/a.html", new TestUi.Listener(),
                server));
        Stage stage = TestUi.stage("changing");

        windows().loadUrl(id, "http://localhost/b.html");
        // Drains the GET recorded when the window first loaded a.html, so the next poll sees the
        // request for b.html.
        server.gets.poll(10, TimeUnit.SECONDS);
        assertEquals("http://localhost/b.html", server.gets.poll(10, TimeUnit.SECONDS).url);
        assertEquals("http://localhost/b.html", windows().getWindowInfo(id).getUrl());

        windows().updateTitle(id, "renamed");
        // waitFor retries the check because the new title may reach the window info after
        // updateTitle returns; the stage is checked only after that.
        TestUi.waitFor(() -> "renamed".equals(windows().getWindowInfo(id).getWindowProperties().getTitle()));
        assertEquals("renamed", stage.getTitle());

        WindowProperties properties = new WindowProperties();
        properties.setTitle("moved");
        properties.setPosition(TestUi.position(200, 100, 500, 400));
        windows().modifyWindow(id, properties);
        TestUi.waitFor(() -> "moved".equals(stage.getTitle()));
        assertBounds(stage, 200, 100, 500, 400);
        WindowPosition position = windows().getWindowInfo(id).getWindowProperties().getPosition();
        assertEquals(Arrays.asList(200, 100, 500, 400), Arrays.asList(position.getX(), position.getY(),
                position.getWidth(), position.getHeight()));
        assertEquals(WindowMode.NORMAL, position.getMode());

        // Moving x to 1000 is expected to be rejected like the off-screen case: the info's x drops
        // to 0 and the stage returns to 0, 0, 800 by 600.
        properties.setPosition(TestUi.position(1000, 100, 500, 400));
        windows().modifyWindow(id, properties);
        TestUi.waitFor(() -> windows().getWindowInfo(id).getWindowProperties().getPosition().getX() == 0);
        assertBounds(stage, 0, 0, 800, 600);

        // Hiding must update both the info and the stage; showing again is checked only through
        // the info.
        windows().changeVisibility(id, WindowVisibility.HIDDEN);
        TestUi.waitFor(() -> windows().getWindowInfo(id).getVisibility() == WindowVisibility.HIDDEN);
        assertFalse(stage.isShowing());
        windows().changeVisibility(id, WindowVisibility.SHOWN);
        TestUi.waitFor(() -> windows().getWindowInfo(id).getVisibility() == WindowVisibility.SHOWN);
    }

    @Test
    public void lookupsRejectUnknownIdsWindowsOfAnotherTypeAndNulls() throws Exception {
        // Opens an ordinary browser window and a splash screen, so each call below can be handed
        // an id of the wrong kind.
        WindowId window = TestUi.open(TestUi.configuration("looked up", "about:blank", new TestUi.Listener(), null));
        NativeDialogSupervisor dialogs = TestUi.ui().getNativeDialogSupervisor();
        SplashScreenConfiguration splashConfiguration = new SplashScreenConfiguration();
        splashConfiguration.setSplashImage(TestUi.png());
        WindowId splash = dialogs.createSplashscreen(splashConfiguration);

        assertThrows(IllegalArgumentException.class, () -> windows().loadUrl(new WindowId(), "about:blank"));
        assertThrows(IllegalArgumentException.class, () -> windows().loadUrl(window, null));
        assertThrows(IllegalArgumentException.class, () -> windows().closeWindow(null));
        // A known id of the wrong kind, here a splash screen given to a browser operation, raises
        // IllegalStateException rather than IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> windows().executeJavaScript(splash, "1"));
        assertThrows(IllegalArgumentException.class, () -> dialogs.updateSplashcreen(new WindowId(), "text"));
        assertThrows(IllegalStateException.class, () -> dialogs.updateSplashcreen(window, "text"));
        // Unlike updateSplashcreen above, the file dialog is expected to answer an unknown parent
        // id with IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> dialogs.openSingleFileDialog(new WindowId(), new OpenSingleFileConfiguration()));
    }
}
