/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

public class NetworkService {

    private volatile NetworkDelegate _networkDelegate;

    public NetworkDelegate getNetworkDelegate() {
        return _networkDelegate;
    }

    public void setNetworkDelegate(NetworkDelegate networkDelegate) {
        _networkDelegate = networkDelegate;
    }
}
