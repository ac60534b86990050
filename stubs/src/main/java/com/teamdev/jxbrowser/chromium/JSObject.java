/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

/**
 * A script object; a Java value set as a property stays callable from the script.
 */
public class JSObject {

    private final org.openjdk.nashorn.api.scripting.JSObject _object;

    JSObject(org.openjdk.nashorn.api.scripting.JSObject object) {
        _object = object;
    }

    public void setProperty(String name, Object value) {
        _object.setMember(name, value);
    }
}
