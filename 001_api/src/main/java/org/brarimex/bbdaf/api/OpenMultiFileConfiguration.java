/*
 * Settings for a dialog that picks several files: title, starting directory, named extension
 * filters and the index of the preselected filter. Every value is stored as given, with no checks.
 */
package org.brarimex.bbdaf.api;

import java.io.File;

public class OpenMultiFileConfiguration
{
    private FilteredFileExtension[] _filteredFileExtension;

    private File _initalDirectory;

    /**
     * Index into the filter array; it starts at 0, and nothing here checks it against the array
     * length.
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

    public void setSelectedFilter( int selectedFilter )
    {
        _selectedFilter = selectedFilter;
    }

    public void setTitle( String title )
    {
        _title = title;
    }
}
