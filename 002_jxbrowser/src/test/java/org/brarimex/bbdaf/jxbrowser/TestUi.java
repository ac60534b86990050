/*
 * Test support shared by the jxbrowser tests. It holds a lazily started JfxUI loop and its window
 * supervisor, builders for window configurations, and WindowListener and BrowserListener
 * implementations that record every call. Further helpers look up stages, browsers and geometry on
 * the FX thread. Listener calls and log records go into blocking queues, so tests poll them with
 * timeouts instead of sleeping. waitFor polls a condition for about ten seconds, and log together
 * with next lets a test wait for a message containing some text.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.junit.Assert.assertTrue;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.javafx.BrowserView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;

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

/**
 * One JfxUI loop per test JVM (surefire forks a JVM per test class), shared by its tests, and
 * what they need to watch it.
 */
class TestUi {

    /**
     * Records what a window tells its listener; closingWindow answers with allowClose.
     */
    static class Listener implements WindowListener {
        /**
         * Volatile because the test thread changes it while another thread may call closingWindow.
         */
        volatile boolean allowClose = true;
        /**
         * closingWindow adds one entry per call, so the queue's size counts the calls.
         */
        final BlockingQueue<Object> closing = new LinkedBlockingQueue<>();
        final BlockingQueue<BrowserWindowInfo> created = new LinkedBlockingQueue<>();
        final BlockingQueue<WindowId> destroyed = new LinkedBlockingQueue<>();
        /**
         * Each entry holds the file list followed by the drop area id.
         */
        final BlockingQueue<Object[]> dropped = new LinkedBlockingQueue<>();

        public boolean closingWindow() {
            closing.add(Boolean.TRUE);
            return allowClose;
        }

        public void filesDragDetected() {
        }

        public void filesDropped(List<File> files, String target) {
            dropped.add(new Object[] {files, target});
        }

        public void windowCreated(BrowserWindowInfo info) {
            created.add(info);
        }

        public void windowDestoyed(WindowId id) {
            destroyed.add(id);
        }
    }

    /**
     * Serves every internal protocol request with page and records it.
     */
    static class Server implements BrowserListener {
        final BlockingQueue<ServerRequest> gets = new LinkedBlockingQueue<>();
        /**
         * instanceCreated may get null, which is wrapped as an empty Optional because
         * LinkedBlockingQueue refuses nulls.
         */
        final BlockingQueue<Optional<String>> instances = new LinkedBlockingQueue<>();
        final BlockingQueue<ServerRequest> posts = new LinkedBlockingQueue<>();
        /**
         * Every GET and POST is answered with these 13 bytes, and tests compare response data to
         * this array.
         */
        byte[] page = "<html></html>".getBytes(StandardCharsets.UTF_8);

        public void doGet(ServerRequest request, ServerResponse response) {
            gets.add(request);
            response.data = page;
        }

        public void doPost(ServerRequest request, ServerResponse response) {
            posts.add(request);
            response.data = page;
        }

        public void instanceCreated(String id) {
            instances.add(Optional.ofNullable(id));
        }

        public boolean isInternalProtocolEnabled() {
            return true;
        }
    }

    /**
     * Keeps the configured loggers referenced. java.util.logging holds loggers only weakly, so
     * without this one could be collected and lose its level and handler.
     */
    private static final List<Logger> LOGGERS = new ArrayList<>();

    private static JfxUI _ui;

    /**
     * Synchronized so that concurrent first calls create and start only one loop.
     */
    static synchronized JfxUI ui() {
        if (_ui == null) {
            _ui = new JfxUI();
            // initialize runs on the calling thread before the loop thread starts.
            _ui.initialize();
            CountDownLatch started = new CountDownLatch(1);
            // startLoop runs on its own thread and is given a callback that counts the latch down
            // once the loop has started.
            Thread loop = new Thread(() -> _ui.startLoop(started::countDown));
            // A daemon thread, so the running loop does not keep the test JVM alive.
            loop.setDaemon(true);
            loop.start();
            try {
                // Waits up to 30 seconds; a loop that never signals fails the test.
                assertTrue(started.await(30, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return _ui;
    }

    static BrowserWindowSupervisor windows() {
        return ui().getBrowserWindowSupervisor();
    }

    static BrowserWindowConfiguration configuration(String title, String url, WindowListener listener,
            BrowserListener browserListener) {
        WindowProperties properties = new WindowProperties();
        properties.setTitle(title);
        properties.setPosition(position(100, 50, 400, 300));
        BrowserWindowConfiguration configuration = new BrowserWindowConfiguration();
        configuration.setUrl(url);
        configuration.setVisibility(WindowVisibility.SHOWN);
        configuration.setWindowProperties(properties);
        configuration.setWindowListener(listener);
        configuration.setBrowserListener(browserListener);
        return configuration;
    }

    static WindowPosition position(int x, int y, int width, int height) {
        WindowPosition position = new WindowPosition();
        position.setX(x);
        position.setY(y);
        position.setWidth(width);
        position.setHeight(height);
        position.setMode(WindowMode.NORMAL);
        return position;
    }

    /**
     * Creates the window and waits until its UI task has registered it.
     */
    static WindowId open(BrowserWindowConfiguration configuration) throws InterruptedException {
        // The id can come back before the window is registered. Until then getWindowInfo throws
        // IllegalArgumentException, so the wait loops on that.
        WindowId id = windows().createWindow(configuration);
        waitFor(() -> {
            try {
                windows().getWindowInfo(id);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        });
        return id;
    }

    static InputStream png() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes a blank 16 by 16 RGB image as PNG in memory, for settings that take an image
        // stream, such as the splash image.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    static Browser browser(Stage stage) {
        // Expects the stage's root to be a StackPane whose first child is the BrowserView.
        return ((BrowserView) ((StackPane) stage.getScene().getRoot()).getChildren().get(0)).getBrowser();
    }

    /**
     * x, y, width, height, minimum width and minimum height of the stage.
     */
    static double[] geometry(Stage stage) {
        // Reads all six values in one FX thread task, so they come from the same moment.
        return JfxRunner.runUI(() -> new double[] {stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight(),
                stage.getMinWidth(), stage.getMinHeight()});
    }

    static Stage stage(String title) {
        // Gives null when no open stage has that title.
        return JfxRunner.runUI(() -> (Stage) Window.getWindows().stream()
                .filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle())).findFirst().orElse(null));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks at most 200 times, 50 ms apart, which is about 10 seconds, and stops as soon as
        // the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The final check fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Collects the messages, each after its level, logged (through commons-logging to
     * java.util.logging) by a class.
     */
    static BlockingQueue<String> log(Class<?> type) {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // The logger is named after the class, so its records are the ones that class logs.
        Logger logger = Logger.getLogger(type.getName());
        LOGGERS.add(logger);
        // ALL lets every level through, so FINE console messages are kept too.
        logger.setLevel(Level.ALL);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                // Each entry is the level name, a space and the unformatted message, for example
                // FINE [JS][about:blank:1 - d].
                messages.add(record.getLevel() + " " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return messages;
    }

    static String next(BlockingQueue<String> messages, String part) throws InterruptedException {
        // Takes messages in order, waiting up to 10 seconds for each one. Messages that don't
        // contain part are consumed and lost.
        for (String message = messages.poll(10, TimeUnit.SECONDS); message != null; message = messages.poll(10,
                TimeUnit.SECONDS)) {
            if (message.contains(part)) {
                return message;
            }
        }
        // Reached when 10 seconds pass without a new message.
        throw new AssertionError("not logged: " + part);
    }
}
