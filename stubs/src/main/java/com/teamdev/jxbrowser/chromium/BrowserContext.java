/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.io.File;

/**
 * Directories, protocol handlers and network delegate shared by the browsers of one context.
 */
public class BrowserContext {

    private final String _dataDir;
    private final NetworkService _networkService = new NetworkService();
    private final ProtocolService _protocolService = new ProtocolService();

    public BrowserContext(BrowserContextParams params) {
        String dataDir = params.getStorageDirectory();
        _dataDir = dataDir != null ? dataDir : BrowserPreferences.getDefaultDataDir();
    }

    public String getCacheDir() {
        return new File(_dataDir, "Cache").getAbsolutePath();
    }

    public String getDataDir() {
        return _dataDir;
    }

    public String getMemoryDir() {
        return new File(_dataDir, "Memory").getAbsolutePath();
    }

    public NetworkService getNetworkService() {
        return _networkService;
    }

    public ProtocolService getProtocolService() {
        return _protocolService;
    }
}
