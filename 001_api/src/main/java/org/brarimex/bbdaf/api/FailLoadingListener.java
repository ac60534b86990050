package org.brarimex.bbdaf.api;

/**
 * Returning false means the listener did not handle the failure.
 */
public interface FailLoadingListener
{
    /**
     * Notify listener about fail loading some resource
     *
     * @param script
     *        Script when error occurred
     * @param exceptionMessage
     *        Message from exception
     * @param throwable
     *        Exception
     * @return <code>true</code> if exception was handled by listener, <code>false</code> otherwise
     */
    boolean onFailLoading( String script, String exceptionMessage, Throwable throwable );
}
