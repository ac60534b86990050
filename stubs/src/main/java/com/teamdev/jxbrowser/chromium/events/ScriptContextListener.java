/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.events;

public interface ScriptContextListener {

    /**
     * Called when a page gets a fresh script context, before any of its scripts run.
     */
    void onScriptContextCreated(ScriptContextEvent event);
}
