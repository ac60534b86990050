/*
 * Checks that global handlers installed with a null listener let a quit request go through
 * uncancelled, while a listener makes the quit get cancelled and the listener run on a thread
 * other than the one delivering the request.
 */
package org.brarimex.bbdaf.mac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.apple.eawt.Application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MacApplicationHandlerTest {

    @Test
    public void quitIsCancelledAndHandedToTheListenerOnItsOwnThread() throws Exception {
        // Null comes first, so the quit must go through uncancelled when no listener is given.
        MacApplicationHandler.setFxGlobalHandlers(null);
        assertFalse(Application.getApplication().deliverQuitRequest().isCancelled());

        BlockingQueue<Thread> quits = new LinkedBlockingQueue<>();
        MacApplicationHandler.setFxGlobalHandlers(() -> quits.add(Thread.currentThread()));
        assertTrue(Application.getApplication().deliverQuitRequest().isCancelled());
        assertNotSame(Thread.currentThread(), quits.poll(10, TimeUnit.SECONDS));
    }
}
