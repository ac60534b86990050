package org.brarimex.bbdaf.api;

/**
 * Immutable. All three fields are final and are set only in the constructor.
 */
public class PortChangingDialogConfiguration
{
    private final String _message;

    private final int _port;

    private final String _title;

    /**
     *
     * @param defaultPort
     *        Port which shall be changed
     * @param title
     *        Title of the dialog which should be displayed
     * @param message
     *        Message which should be displayed.
     */
    public PortChangingDialogConfiguration( int defaultPort, String title, String message )
    {
        super();
        _port = defaultPort;
        _title = title;
        _message = message;
    }

    /**
     * Returns the constructor's defaultPort unchanged. No range check is applied.
     */
    public int getCurrentPort()
    {
        return _port;
    }

    public String getMessage()
    {
        return _message;
    }

    public String getTitle()
    {
        return _title;
    }
}
