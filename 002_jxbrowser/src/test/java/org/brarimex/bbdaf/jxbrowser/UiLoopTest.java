/*
 * Checks that startLoop runs its start callback off the JavaFX application thread while the
 * calling thread stays blocked inside the loop, and that endLoop lets that thread finish.
 */
package org.brarimex.bbdaf.jxbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import org.junit.Test;

public class UiLoopTest {

    @Test
    public void loopStartsOffTheFxThreadAndEndLoopEndsIt() throws Exception {
        JfxUI ui = new JfxUI();
        ui.initialize();
        CountDownLatch started = new CountDownLatch(1);
        // Starts as true, so a false reading can only come from the callback itself.
        AtomicBoolean onFxThread = new AtomicBoolean(true);
        Thread loop = new Thread(() -> ui.startLoop(() -> {
            onFxThread.set(Platform.isFxApplicationThread());
            started.countDown();
        }));
        loop.start();
        assertTrue(started.await(30, TimeUnit.SECONDS));
        assertFalse(onFxThread.get());
        assertTrue(loop.isAlive());

        ui.endLoop();
        // The bounded join keeps a loop that never ends from hanging the test; the assertion below
        // then fails instead.
        loop.join(10000);
        assertFalse(loop.isAlive());
    }
}
