/*
 * Mutable record of an existing browser window: its WindowId, current URL, window properties and
 * visibility, each stored and returned by a plain getter and setter. Every field starts as null.
 */
package org.brarimex.bbdaf.api;

public class BrowserWindowInfo
{
    private WindowId _id;

    private String _url;

    private WindowProperties _windowProperties;

    private WindowVisibility _visibility;

    public WindowId getId()
    {
        return _id;
    }

    public void setId( WindowId id )
    {
        _id = id;
    }

    public WindowProperties getWindowProperties()
    {
        return _windowProperties;
    }

    public void setWindowProperties( WindowProperties windowProperties )
    {
        _windowProperties = windowProperties;
    }

    public String getUrl()
    {
        return _url;
    }

    public void setUrl( String url )
    {
        _url = url;
    }

    public WindowVisibility getVisibility()
    {
        return _visibility;
    }

    public void setVisibility( WindowVisibility visibility )
    {
        _visibility = visibility;
    }

}
