package org.brarimex.bbdaf.api;

import java.util.List;
import java.util.Map;

/**
 * Callbacks from a browser window. The two request methods fill the supplied response rather than
 * returning a value.
 */
public interface BrowserListener
{
    /**
     * Provide GET operation for requests with internal protocol
     *
     * @param request
     *        Server request
     * @param response
     *        Server response
     */
    void doGet( ServerRequest request, ServerResponse response );

    /**
     * Provide POST operation for requests with internal protocol
     *
     * @param request
     *        Server request
     * @param response
     *        Server response
     */
    void doPost( ServerRequest request, ServerResponse response );

    /**
     * Notify listener about a created browser instance.
     *
     * @param id
     *        ID of the instance
     */
    void instanceCreated( String id );

    /**
     * Determine whether internal protocol is enabled
     *
     * @return determinator
     */
    boolean isInternalProtocolEnabled();

    /**
     * Public mutable fields with no accessors. Whoever builds a request sets them directly.
     */
    class ServerRequest
    {
        /**
         * Each name maps to a list, so a parameter that repeats keeps all of its values.
         */
        public Map<String, List<String>> parameters;

        public String url;
    }

    class ServerResponse
    {
        /**
         * Null until the listener assigns it.
         */
        public byte[] data;
    }
}
