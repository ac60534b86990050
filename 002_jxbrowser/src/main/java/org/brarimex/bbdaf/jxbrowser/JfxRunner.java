package org.brarimex.bbdaf.jxbrowser;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This utility class defines 2 ways of running on the JavaFX UI thread, which
 * is always running, waiting for jobs.
 * <p>
 * The order of execution of jobs is kept.
 * </p>
 */
public class JfxRunner {

  private static final Log LOG = LogFactory.getLog(JfxRunner.class);

  /**
   * Run the input runnable on JavaFX UI thread and return immediately.
   *
   * @param runnable
   *          job to run on JavaFX UI thread.
   */
  public static void runAsyncUI(Runnable runnable) {
    // The job is queued behind earlier runLater jobs, so jobs run in submission order.
    Platform.runLater(runnable);
  }

  /**
   * Run the input callable on JavaFX UI thread and return with the result when
   * finished.
   *
   * @param task
   *          callable to run on JavaFX UI thread.
   * @return the result of execution of the callable.
   */
  public static <T> T runUI(Callable<T> task) {
    // This must not be called on the FX thread, because get() would block that thread while the
    // job waits behind it in the queue.
    FutureTask<T> future = new FutureTask<>(task);
    Platform.runLater(future);
    // An interrupt and an exception thrown by the task are both logged, then thrown to the
    // caller; an interrupt stays set on the calling thread.
    try {
      return future.get();
    } catch (InterruptedException | ExecutionException e) {
      LOG.error(e, e);
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      throw new IllegalStateException(e instanceof ExecutionException ? e.getCause() : e);
    }
  }

  /**
   * Run synchronously a runnable in JavaFX UI thread.
   * <p>
   * It takes advantage of the other runUI(Callable) to run the non-returning job.
   * </p>
   *
   * @param runnable
   *          job to run on JavaFX UI thread.
   */
  public static void runUI(Runnable runnable) {
    // The Runnable is wrapped as a Callable returning null so that it shares the same blocking
    // path.
    runUI(() -> {
      runnable.run();
      return null;
    });
  }
}
