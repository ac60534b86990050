/*
 * Pairs a window title with a WindowPosition; both are stored as given and start as null.
 */
package org.brarimex.bbdaf.api;

public class WindowProperties
{
    private WindowPosition _position;

    private String _title;

    public WindowPosition getPosition()
    {
        return _position;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setPosition( WindowPosition position )
    {
        _position = position;
    }

    public void setTitle( String title )
    {
        _title = title;
    }

}
