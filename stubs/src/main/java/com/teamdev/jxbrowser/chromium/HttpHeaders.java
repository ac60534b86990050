/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> _headers = new LinkedHashMap<>();

    public String getHeader(String name) {
        return _headers.get(name);
    }

    public void setHeader(String name, String value) {
        _headers.put(name, value);
    }

    @Override
    public String toString() {
        return _headers.toString();
    }
}
