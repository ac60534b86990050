/*
 * Tests what JavaScript sees in a browser window: the jsWindowProperties of its configuration and,
 * once enabled in the factory settings, a javaClipboard object. Both must still be set after the
 * window navigates to another page. Results are read from the console output that
 * JsConsoleListener logs as [JS][url:line - message], at a level that matches the console method.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;
import org.junit.Test;

public class ScriptTest {

    @Test
    public void windowPropertiesAndTheClipboardAreSetOnEveryScriptContext() throws Exception {
        BlockingQueue<String> log = TestUi.log(JsConsoleListener.class);
        WindowId plain = TestUi.open(TestUi.configuration("plain", "about:blank", new TestUi.Listener(), null));
        windows().executeJavaScript(plain, "console.log(typeof window.javaClipboard)");
        // Before the clipboard key is set, the page gets no javaClipboard.
        TestUi.next(log, "- undefined]");

        // Enabled only now, after the plain window was opened; the window opened next must have
        // it.
        windows().configureBrowserFactory(Collections.singletonMap(
                JxBrowserFactoryKeys.KEY_EXPOSE_CLIPBOARD_AS_WINDOW_PROPERTY, "true"));
        BrowserWindowConfiguration configuration = TestUi.configuration("scripted", "about:blank",
                new TestUi.Listener(), null);
        configuration.setJsWindowProperties(Collections.singletonMap("answer", 42));
        WindowId id = TestUi.open(configuration);
        // The system clipboard is written on the FX thread, then the script reads the text back
        // through javaClipboard.
        JfxRunner.runUI(() -> {
            ClipboardContent content = new ClipboardContent();
            content.putString("copied");
            Clipboard.getSystemClipboard().setContent(content);
        });
        windows().executeJavaScript(id, "console.log(window.answer, window.javaClipboard.getClipboard().getString())");
        TestUi.next(log, "- 42 copied]");

        // After another page loads, the property must be set again on the new script context,
        // which the about:next source in the log confirms.
        windows().loadUrl(id, "about:next");
        windows().executeJavaScript(id, "console.log(window.answer)");
        TestUi.next(log, "[JS][about:next:1 - 42]");
    }

    @Test
    public void consoleMessagesAreLoggedByLevel() throws Exception {
        BlockingQueue<String> log = TestUi.log(JsConsoleListener.class);
        WindowId id = TestUi.open(TestUi.configuration("console", "about:blank", new TestUi.Listener(), null));
        // Each call is on its own line, so the logged line numbers 1 to 4 tell the calls apart.
        windows().executeJavaScript(id, "console.debug('d');\nconsole.warn('w');\nconsole.error('e');\nconsole.log('l')");
        // debug logs at FINE, warn at WARNING, error at SEVERE and log at INFO.
        TestUi.next(log, "FINE [JS][about:blank:1 - d]");
        TestUi.next(log, "WARNING [JS][about:blank:2 - w]");
        TestUi.next(log, "SEVERE [JS][about:blank:3 - e]");
        TestUi.next(log, "INFO [JS][about:blank:4 - l]");
    }
}
