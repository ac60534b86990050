/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public interface ProtocolHandler {

    /**
     * @return the response, or null to leave the request to the browser.
     */
    URLResponse onRequest(URLRequest request);
}
