/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class BeforeSendHeadersParams {

    private final HttpHeaders _headers;

    public BeforeSendHeadersParams(HttpHeaders headers) {
        _headers = headers;
    }

    /**
     * The request headers themselves: what is set here is sent.
     */
    public HttpHeaders getHeadersEx() {
        return _headers;
    }
}
