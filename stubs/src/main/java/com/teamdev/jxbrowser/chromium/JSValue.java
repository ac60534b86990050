/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import org.openjdk.nashorn.api.scripting.JSObject;

/**
 * A value returned by a script.
 */
public class JSValue {

    private final Object _value;

    JSValue(Object value) {
        _value = value;
    }

    public com.teamdev.jxbrowser.chromium.JSObject asObject() {
        if (_value instanceof JSObject) {
            return new com.teamdev.jxbrowser.chromium.JSObject((JSObject) _value);
        }
        throw new IllegalStateException("Not an object: " + _value);
    }
}
