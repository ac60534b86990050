/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.NetworkDelegate;

/**
 * Leaves every request as it is until overridden.
 */
public class DefaultNetworkDelegate implements NetworkDelegate {

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
    }
}
