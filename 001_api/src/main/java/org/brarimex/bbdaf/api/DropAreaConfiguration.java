package org.brarimex.bbdaf.api;

/**
 * One drop area of the drop mask: a rectangle inside the window's scene. The id is handed to
 * WindowListener.filesDropped when files are dropped on it.
 */
public class DropAreaConfiguration
{
    private int _height;

    private String _id;

    private int _positionX;

    private int _positionY;

    private int _width;

    public int getHeight()
    {
        return _height;
    }

    public String getId()
    {
        return _id;
    }

    public int getPositionX()
    {
        return _positionX;
    }

    public int getPositionY()
    {
        return _positionY;
    }

    public int getWidth()
    {
        return _width;
    }

    public void setHeight( int height )
    {
        _height = height;
    }

    public void setId( String id )
    {
        _id = id;
    }

    public void setPositionX( int positionX )
    {
        _positionX = positionX;
    }

    public void setPositionY( int positionY )
    {
        _positionY = positionY;
    }

    public void setWidth( int width )
    {
        _width = width;
    }
}
