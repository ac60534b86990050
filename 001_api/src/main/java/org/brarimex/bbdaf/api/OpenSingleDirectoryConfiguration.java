/*
 * Settings for a dialog that picks one directory: a title and a starting directory, both stored as
 * given and null until set.
 */
package org.brarimex.bbdaf.api;

import java.io.File;

public class OpenSingleDirectoryConfiguration
{
    private File _initalDirectory;    
    
    private String _title;

    public File getInitalDirectory()
    {
        return _initalDirectory;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setInitalDirectory( File initalDirectory )
    {
        _initalDirectory = initalDirectory;
    }

    public void setTitle( String title )
    {
        _title = title;
    }
}
