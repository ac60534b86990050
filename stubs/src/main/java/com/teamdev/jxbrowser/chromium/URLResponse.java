/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class URLResponse {

    private byte[] _data;
    private final HttpHeaders _headers = new HttpHeaders();

    public byte[] getData() {
        return _data;
    }

    public HttpHeaders getHeaders() {
        return _headers;
    }

    public void setData(byte[] data) {
        _data = data;
    }
}
