package org.brarimex.bbdaf.api;

import java.util.List;
import java.util.Map;

/**
 * Apart from creation and factory configuration, every operation targets a window by the WindowId
 * from createWindow.
 */
public interface BrowserWindowSupervisor
{

    void changeVisibility( WindowId id, WindowVisibility visibility );

    void closeWindow( WindowId id );

    /**
     * Settings are plain string pairs, with no typed options.
     */
    void configureBrowserFactory( Map<String, String> configurationParameters );

    /**
     * Create a new window with given configuration
     *
     * @param configuration
     *        Window configuration
     * @return ID of the new window
     */
    WindowId createWindow( BrowserWindowConfiguration configuration );

    void executeJavaScript( WindowId id, String script );

    BrowserWindowInfo getWindowInfo( WindowId id );

    void loadUrl( WindowId id, String url );

    /**
     * Takes the same WindowProperties type used when the window is created.
     */
    void modifyWindow( WindowId id, WindowProperties properties );

    void showDndMask( WindowId id, List<DropAreaConfiguration> dropAreaConfigurations );

    void updateTitle( WindowId id, String title );
}
