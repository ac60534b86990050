/*
 * main initializes the UI and then blocks in startLoop. The start callback configures the browser
 * factory and creates the single window. The window's listeners print events and run a script once
 * the window exists. They call endLoop when it is destroyed, which lets main print its last line
 * and return.
 */
package org.brarimex.bbdaf.example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brarimex.bbdaf.api.BrowserListener;
import org.brarimex.bbdaf.api.BrowserWindowConfiguration;
import org.brarimex.bbdaf.api.BrowserWindowInfo;
import org.brarimex.bbdaf.api.BrowserWindowSupervisor;
import org.brarimex.bbdaf.api.WindowId;
import org.brarimex.bbdaf.api.WindowListener;
import org.brarimex.bbdaf.api.WindowMode;
import org.brarimex.bbdaf.api.WindowPosition;
import org.brarimex.bbdaf.api.WindowProperties;
import org.brarimex.bbdaf.api.WindowVisibility;
import org.brarimex.bbdaf.jxbrowser.JfxUI;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;

/**
 * Opens one window whose page is served by the internal protocol, writes to its console, and ends
 * the loop when the window is closed.
 */
public class Example {

    public static void main(String[] args) {
        JfxUI ui = new JfxUI();
        ui.initialize();
        // main stays inside startLoop until endLoop is called from the window listener, so "Loop
        // ended" prints only after the window is gone.
        ui.startLoop(() -> {
            BrowserWindowSupervisor supervisor = ui.getBrowserWindowSupervisor();
            Map<String, String> settings = new HashMap<>();
            settings.put(JxBrowserFactoryKeys.KEY_LOG_LEVEL, "INFO");
            settings.put(JxBrowserFactoryKeys.KEY_USER_SESSION_TOKEN, "example-token");
            // Every setting is a string, so the clipboard flag is passed as the text "true".
            settings.put(JxBrowserFactoryKeys.KEY_EXPOSE_CLIPBOARD_AS_WINDOW_PROPERTY, "true");
            supervisor.configureBrowserFactory(settings);

            supervisor.createWindow(configuration(ui));
        });
        System.out.println("Loop ended");
    }

    private static BrowserWindowConfiguration configuration(JfxUI ui) {
        WindowPosition position = new WindowPosition();
        position.setX(50);
        position.setY(50);
        position.setWidth(640);
        position.setHeight(480);
        position.setMode(WindowMode.NORMAL);
        WindowProperties properties = new WindowProperties();
        properties.setTitle("bbdaf example");
        properties.setPosition(position);
        Map<String, Object> jsProperties = new HashMap<>();
        jsProperties.put("greeting", "Hello from the example page");

        BrowserWindowConfiguration configuration = new BrowserWindowConfiguration();
        configuration.setUrl("http://localhost/index.html");
        configuration.setVisibility(WindowVisibility.SHOWN);
        configuration.setWindowProperties(properties);
        configuration.setJsWindowProperties(jsProperties);
        configuration.setBrowserListener(new BrowserListener() {
            // Every GET gets the same fixed page whatever path it asks for; only the data is set,
            // no status or headers.
            public void doGet(ServerRequest request, ServerResponse response) {
                response.data = "<html><body><h1>bbdaf</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            }

            // POST requests are left with an untouched response.
            public void doPost(ServerRequest request, ServerResponse response) {
            }

            public void instanceCreated(String id) {
                System.out.println("Browser created, debugging URL: " + id);
            }

            // Returning true enables the internal protocol whose requests doGet and doPost answer.
            public boolean isInternalProtocolEnabled() {
                return true;
            }
        });
        configuration.setWindowListener(new WindowListener() {
            public boolean closingWindow() {
                System.out.println("Closing window");
                // Returns true on every close request after printing, so this listener never holds
                // a window open.
                return true;
            }

            public void filesDragDetected() {
            }

            public void filesDropped(List<File> files, String target) {
                System.out.println("Files dropped on " + target + ": " + files);
            }

            public void windowCreated(BrowserWindowInfo info) {
                System.out.println("Window created: " + info.getUrl() + ", " + info.getVisibility());
                // The script is sent through the supervisor using the id from the info and logs
                // the greeting property set in configuration.
                ui.getBrowserWindowSupervisor().executeJavaScript(info.getId(), "console.log(window.greeting)");
            }

            public void windowDestoyed(WindowId id) {
                System.out.println("Window destroyed");
                // Ending the loop here makes startLoop in main return, so closing the only window
                // ends the program.
                ui.endLoop();
            }
        });
        return configuration;
    }
}
