/*
 * Process-wide one-shot gate for browser core start-up: a single countDown opens the one-count
 * latch, releasing every thread blocked in await, and later awaits return at once. The latch
 * cannot be reset; await throws IllegalStateException after 30 seconds without a countDown, or
 * when interrupted.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JxBrowserCoreInitializationSynchronizer {

    private static final int SECONDS_TO_AWAIT = 30;

    public static void await() {
        try {
            if (!getCountDownLatch().await(SECONDS_TO_AWAIT, TimeUnit.SECONDS)) {
                throw new IllegalStateException("CountDown didn't finish!");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void countDown() {
        getCountDownLatch().countDown();
    }

    private static final CountDownLatch _countDownLatch = new CountDownLatch(1);

    private static CountDownLatch getCountDownLatch() {
        return _countDownLatch;
    }

    private JxBrowserCoreInitializationSynchronizer() {
    }
}
