/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserContextParams {

    private final String _storageDirectory;

    public BrowserContextParams(String storageDirectory) {
        _storageDirectory = storageDirectory;
    }

    public String getStorageDirectory() {
        return _storageDirectory;
    }
}
