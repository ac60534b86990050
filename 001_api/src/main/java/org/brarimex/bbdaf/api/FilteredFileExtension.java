package org.brarimex.bbdaf.api;

public class FilteredFileExtension
{
    /**
     * The array is kept as passed and getExtensions returns that same array. Changes by the caller
     * show through.
     */
    private String[] _extensions;

    private String _filterName;

    /**
     * @param filterName
     *        (Human readable) name of the filter
     * @param extensions
     *        valid extensions to the filter
     */
    public FilteredFileExtension( String filterName, String[] extensions )
    {
        super();
        _filterName = filterName;
        _extensions = extensions;
    }

    public String[] getExtensions()
    {
        return _extensions;
    }

    public String getFilterName()
    {
        return _filterName;
    }

}
