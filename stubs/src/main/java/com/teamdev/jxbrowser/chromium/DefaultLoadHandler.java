/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class DefaultLoadHandler implements LoadHandler {

    @Override
    public boolean canNavigateOnBackspace() {
        return true;
    }
}
