/*
 * Network delegate that adds the session token, fixed at construction, as a desktopToken header to
 * the outgoing requests of the browser context it is attached to.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

public class JxBrowserNetworkDelegate extends DefaultNetworkDelegate {

    public static final String DESKTOP_TOKEN_HEADER = "desktopToken";

    private final String _sessionToken;

    public JxBrowserNetworkDelegate(String sessionToken) {
        _sessionToken = sessionToken;
    }

    /**
     * Called before the headers of a request are sent, so every such request carries the same
     * token value.
     */
    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
        params.getHeadersEx().setHeader(DESKTOP_TOKEN_HEADER, getSessionToken());
    }

    private String getSessionToken() {
        return _sessionToken;
    }
}
