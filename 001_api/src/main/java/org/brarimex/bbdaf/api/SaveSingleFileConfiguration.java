/*
 * Settings for a dialog that picks one file to save to: title, starting directory, suggested file
 * name, named extension filters and the index of the preselected filter. It mirrors
 * OpenSingleFileConfiguration field for field, but as a distinct type for saving. Setters store
 * each value as given, with no checks.
 */
package org.brarimex.bbdaf.api;

import java.io.File;

public class SaveSingleFileConfiguration
{
    private FilteredFileExtension[] _filteredFileExtension;

    private File _initalDirectory;

    private String _initialFilename;

    /**
     * Index into the filter array, 0 by default; it is not checked against the array length.
     */
    private int _selectedFilter;

    private String _title;

    public FilteredFileExtension[] getFilteredFileExtension()
    {
        return _filteredFileExtension;
    }

    public File getInitalDirectory()
    {
        return _initalDirectory;
    }

    public String getInitialFilename()
    {
        return _initialFilename;
    }

    public int getSelectedFilter()
    {
        return _selectedFilter;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setFilteredFileExtension( FilteredFileExtension[] filteredFileExtension )
    {
        _filteredFileExtension = filteredFileExtension;
    }

    public void setInitalDirectory( File initalDirectory )
    {
        _initalDirectory = initalDirectory;
    }

    public void setInitialFilename( String initialFilename )
    {
        _initialFilename = initialFilename;
    }

    public void setSelectedFilter( int selectedFilter )
    {
        _selectedFilter = selectedFilter;
    }

    public void setTitle( String title )
    {
        _title = title;
    }
}
