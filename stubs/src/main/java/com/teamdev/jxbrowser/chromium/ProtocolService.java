/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolService {

    private final Map<String, ProtocolHandler> _handlers = new ConcurrentHashMap<>();

    public ProtocolHandler getProtocolHandler(String scheme) {
        return _handlers.get(scheme);
    }

    public void setProtocolHandler(String scheme, ProtocolHandler handler) {
        _handlers.put(scheme, handler);
    }
}
