/*
 * Settings for a splash screen: window title, initial progress text, splash image stream and icon
 * streams.
 */
package org.brarimex.bbdaf.api;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashScreenConfiguration
{
    /**
     * Created once and never replaced, so getIcons never returns null and callers may add to it
     * directly.
     */
    private final List<InputStream> _icons = new ArrayList<InputStream>();

    private String _intitalProgressText;

    private InputStream _splashImage;

    private String _title;

    public List<InputStream> getIcons()
    {
        return _icons;
    }

    public String getIntitalProgressText()
    {
        return _intitalProgressText;
    }

    public InputStream getSplashImage()
    {
        return _splashImage;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setIcons( List<InputStream> icons )
    {
        // Copies the given elements into the owned list instead of keeping the caller's list; a
        // null argument makes addAll throw NullPointerException after the list is already cleared,
        // and passing getIcons() itself leaves the list empty.
        getIcons().clear();
        getIcons().addAll( icons );
    }

    public void setIntitalProgressText( String intitalProgressText )
    {
        _intitalProgressText = intitalProgressText;
    }

    public void setSplashImage( InputStream splashImage )
    {
        _splashImage = splashImage;
    }

    public void setTitle( String title )
    {
        _title = title;
    }
}
