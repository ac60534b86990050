/*
 * Mutable window geometry: x and y position, width, height and a WindowMode, all stored as given
 * with no range checks.
 */
package org.brarimex.bbdaf.api;

public class WindowPosition
{
    private int _height;

    /**
     * Null until set, while the four numbers start at 0.
     */
    private WindowMode _mode;

    private int _width;

    private int _x;

    private int _y;

    public int getHeight()
    {
        return _height;
    }

    public WindowMode getMode()
    {
        return _mode;
    }

    public int getWidth()
    {
        return _width;
    }

    public int getX()
    {
        return _x;
    }

    public int getY()
    {
        return _y;
    }

    public void setHeight( int height )
    {
        _height = height;
    }

    public void setMode( WindowMode mode )
    {
        _mode = mode;
    }

    public void setWidth( int width )
    {
        _width = width;
    }

    public void setX( int x )
    {
        _x = x;
    }

    public void setY( int y )
    {
        _y = y;
    }

}
