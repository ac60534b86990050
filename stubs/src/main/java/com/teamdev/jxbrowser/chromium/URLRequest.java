/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class URLRequest {

    private final HttpHeaders _headers = new HttpHeaders();
    private final String _method;
    private final UploadData _uploadData;
    private final String _url;

    public URLRequest(String url, String method, UploadData uploadData) {
        _url = url;
        _method = method;
        _uploadData = uploadData;
    }

    public HttpHeaders getHeaders() {
        return _headers;
    }

    public String getMethod() {
        return _method;
    }

    public UploadData getUploadData() {
        return _uploadData;
    }

    public String getURL() {
        return _url;
    }
}
