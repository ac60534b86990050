/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

/**
 * A value returned by a script.
 */
public class JSValue {

    private final Object _value;

    JSValue(Object value) {
        _value = value;
    }

    public JSObject asObject() {
        if (_value instanceof org.openjdk.nashorn.api.scripting.JSObject) {
            return new JSObject((org.openjdk.nashorn.api.scripting.JSObject) _value);
        }
        throw new IllegalStateException("Not an object: " + _value);
    }
}
