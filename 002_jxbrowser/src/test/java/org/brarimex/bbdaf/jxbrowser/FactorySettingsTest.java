/*
 * Checks that each JxBrowserFactoryKeys setting given to configureBrowserFactory takes effect:
 * logger levels and handlers, Chromium switches, browser type, data directory, failsafe and
 * minimum window sizes, the session token sent with requests, and the clipboard window property. A
 * second test feeds in null, non-numeric and zero values and expects defaults, and expects a
 * missing Chromium directory to be refused. Windows are opened off screen so that they get the
 * failsafe size.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;
import static org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.stage.Stage;

import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.junit.Test;

public class FactorySettingsTest {

    /**
     * Counts the windows opened so far, so each gets its own title, by which TestUi.stage finds
     * it.
     */
    private static int _windows;

    /**
     * Opens a window placed off screen, so that it takes the failsafe size.
     */
    private static Stage openOffScreen(TestUi.Server server) throws InterruptedException {
        String title = "window " + _windows++;
        BrowserWindowConfiguration configuration = TestUi.configuration(title, "http://localhost/", new TestUi.Listener(),
                server);
        // An x of -5000 lies outside any screen, so the window is expected at 0, 0 with the
        // failsafe size instead of 400 by 300.
        configuration.getWindowProperties().setPosition(TestUi.position(-5000, 0, 400, 300));
        TestUi.open(configuration);
        return TestUi.stage(title);
    }

    private static void assertBrowserLoggers(Level level) {
        // Each of the three JxBrowser loggers must have the configured level and exactly one
        // JxBrowserLogHandler, even after the repeated configureBrowserFactory calls of the second
        // test.
        for (Logger logger : Arrays.asList(LoggerProvider.getBrowserLogger(), LoggerProvider.getIPCLogger(),
                LoggerProvider.getChromiumProcessLogger())) {
            assertEquals(level, logger.getLevel());
            assertEquals(1, logger.getHandlers().length);
            assertTrue(logger.getHandlers()[0] instanceof JxBrowserLogHandler);
        }
    }

    @Test
    public void eachKeyReachesWhatItSets() throws Exception {
        File dir = Files.createTempDirectory("bbdaf").toFile();
        Map<String, String> settings = new HashMap<>();
        settings.put(KEY_LOG_LEVEL, "FINE");
        settings.put(KEY_DEBUG_PORT, "9222");
        // Switches are split on ';', so the doubled separator gives an empty switch between --a
        // and --b.
        settings.put(KEY_BROWSER_SWITCHERS, "--a;;--b");
        settings.put(KEY_BROWSER_TYPE, "light");
        // TRUE in capitals must still turn the clipboard property on.
        settings.put(KEY_EXPOSE_CLIPBOARD_AS_WINDOW_PROPERTY, "TRUE");
        settings.put(KEY_CHROMIUM_DIR, dir.getPath());
        settings.put(KEY_FAILSAFE_WINDOW_WIDTH, "700");
        settings.put(KEY_FAILSAFE_WINDOW_HEIGHT, "500");
        settings.put(KEY_MINIMUM_WINDOW_WIDTH, "300");
        settings.put(KEY_MINIMUM_WINDOW_HEIGHT, "200");
        settings.put(KEY_USER_SESSION_TOKEN, "token");
        windows().configureBrowserFactory(settings);
        BlockingQueue<String> browserLog = TestUi.log(JxBrowserLogHandler.class);
        BlockingQueue<String> consoleLog = TestUi.log(JsConsoleListener.class);

        assertBrowserLoggers(Level.FINE);
        // The debug port becomes a --remote-debugging-port switch placed ahead of the configured
        // ones.
        assertArrayEquals(new String[] {"--remote-debugging-port=9222", "--a", "", "--b"},
                BrowserPreferences.getChromiumSwitches());
        TestUi.Server server = new TestUi.Server();
        Stage stage = openOffScreen(server);
        // Failsafe 700 by 500 replaces the off-screen position, and the minimum sizes of 300 and
        // 200 become the stage's minimum width and height.
        assertArrayEquals(new double[] {0, 0, 700, 500, 300, 200}, TestUi.geometry(stage), 0);
        Browser browser = TestUi.browser(stage);
        assertEquals(BrowserType.LIGHTWEIGHT, browser.getType());
        // The browser's data directory is chromium/data under the configured directory.
        assertEquals(new File(dir, "chromium/data").getPath(), browser.getContext().getDataDir());
        assertEquals(Optional.of("http://localhost:9222"), server.instances.poll(10, TimeUnit.SECONDS));
        // The session token shows up in the logged request headers under desktopToken.
        TestUi.next(browserLog, "{desktopToken=token}");
        // The script's console output is logged by JsConsoleListener, and it must show that
        // javaClipboard is defined.
        browser.executeJavaScript("console.log(window.javaClipboard != null)");
        TestUi.next(consoleLog, "- true]");
    }

    @Test
    public void badValuesFallBack() throws Exception {
        // WARNING is set first, so the loop can check that the unknown level LOUD leaves it in
        // place.
        windows().configureBrowserFactory(Collections.singletonMap(KEY_LOG_LEVEL, "WARNING"));
        // In turn, each size and the browser type get null, then a value that is not a number,
        // then zero.
        for (String value : new String[] {null, "abc", "0"}) {
            Map<String, String> settings = new HashMap<>();
            for (String key : new String[] {KEY_FAILSAFE_WINDOW_WIDTH, KEY_FAILSAFE_WINDOW_HEIGHT,
                    KEY_MINIMUM_WINDOW_WIDTH, KEY_MINIMUM_WINDOW_HEIGHT, KEY_BROWSER_TYPE}) {
                settings.put(key, value);
            }
            // The debug port is null in the first round and not a number in the other two.
            settings.put(KEY_DEBUG_PORT, value == null ? null : "abc");
            settings.put(KEY_LOG_LEVEL, "LOUD");
            windows().configureBrowserFactory(settings);

            assertBrowserLoggers(Level.WARNING);
            // With no valid port, the switch list holds only an empty string.
            assertArrayEquals(new String[] {""}, BrowserPreferences.getChromiumSwitches());
            TestUi.Server server = new TestUi.Server();
            Stage stage = openOffScreen(server);
            // Every invalid size falls back to 800 by 600 with no minimum, and zero counts as
            // invalid.
            assertArrayEquals(new double[] {0, 0, 800, 600, 0, 0}, TestUi.geometry(stage), 0);
            // A missing or unknown browser type gives a heavyweight browser.
            assertEquals(BrowserType.HEAVYWEIGHT, TestUi.browser(stage).getType());
            // Without a Chromium directory in these settings, the browser is expected to use the
            // library's default data directory.
            assertEquals(BrowserPreferences.getDefaultDataDir(), TestUi.browser(stage).getContext().getDataDir());
            // Without a valid debug port, instanceCreated gets null, which the Server records as
            // an empty Optional.
            assertEquals(Optional.empty(), server.instances.poll(10, TimeUnit.SECONDS));
        }
        // A Chromium directory that does not exist is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> windows().configureBrowserFactory(
                Collections.singletonMap(KEY_CHROMIUM_DIR, "/no/such/dir")));
    }
}
