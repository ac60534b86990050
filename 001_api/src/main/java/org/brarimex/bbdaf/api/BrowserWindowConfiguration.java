/*
 * Mutable holder for the settings of one browser window: start URL, visibility, window properties,
 * icon streams, JavaScript window properties, a backspace navigation flag and two listeners. Each
 * field is read and written only through its getter and setter, with no checks or defaults beyond
 * Java's own, so references start as null and the flag as false. Callers fill it in and pass it
 * on, for instance to BrowserWindowSupervisor.createWindow.
 */
package org.brarimex.bbdaf.api;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * POJO holding a browser window configuration
 *
 */
public class BrowserWindowConfiguration
{
    private BrowserListener _browserListener;

    /**
     * Starts as false until setEnableBackspaceNavigation is called.
     */
    private boolean _enableBackspaceNavigation;

    /**
     * Icon images as open streams, null until setIcons is called.
     */
    private List<InputStream> _icons;

    /**
     * Values may be of any type; nothing here limits the keys or value types.
     */
    private Map<String, Object> _jsWindowProperties;

    private String _url;

    private WindowVisibility _visibility;

    private WindowListener _windowListener;

    private WindowProperties _windowProperties;

    public BrowserListener getBrowserListener()
    {
        return _browserListener;
    }

    public List<InputStream> getIcons()
    {
        return _icons;
    }

    public Map<String, Object> getJsWindowProperties()
    {
        return _jsWindowProperties;
    }

    public String getUrl()
    {
        return _url;
    }

    public WindowVisibility getVisibility()
    {
        return _visibility;
    }

    public WindowListener getWindowListener()
    {
        return _windowListener;
    }

    public WindowProperties getWindowProperties()
    {
        return _windowProperties;
    }

    public boolean isEnableBackspaceNavigation()
    {
        return _enableBackspaceNavigation;
    }

    public void setBrowserListener( BrowserListener browserListener )
    {
        _browserListener = browserListener;
    }

    public void setEnableBackspaceNavigation( boolean enableBackspaceNavigation )
    {
        _enableBackspaceNavigation = enableBackspaceNavigation;
    }

    public void setIcons( List<InputStream> icons )
    {
        // Keeps the caller's list itself, so later changes to that list show through getIcons.
        _icons = icons;
    }

    public void setJsWindowProperties( Map<String, Object> jsWindowProperties )
    {
        // Keeps the caller's map itself, so later changes to it show through
        // getJsWindowProperties.
        _jsWindowProperties = jsWindowProperties;
    }

    public void setUrl( String url )
    {
        _url = url;
    }

    public void setVisibility( WindowVisibility visibility )
    {
        _visibility = visibility;
    }

    public void setWindowListener( WindowListener windowListener )
    {
        _windowListener = windowListener;
    }

    public void setWindowProperties( WindowProperties properties )
    {
        _windowProperties = properties;
    }
}
