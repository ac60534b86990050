/*
 * Settings for a message dialog: title, header and content text, a MessageDialogType and the
 * button labels to offer. Only the button list is checked, since setButtonChoices rejects a null
 * or empty array with IllegalArgumentException, while every other setter stores its value as
 * given.
 */
package org.brarimex.bbdaf.api;

public class OpenMessageDialogConfiguration
{
    /**
     * Stays null until setButtonChoices succeeds, because the constructor sets nothing.
     */
    private String[] _buttonChoices;

    private String _contentMessage;

    private String _headerMessage;

    private String _title;

    private MessageDialogType _type;

    public OpenMessageDialogConfiguration()
    {
        super();
    }

    public String[] getButtonChoices()
    {
        return _buttonChoices;
    }

    public String getContentMessage()
    {
        return _contentMessage;
    }

    public String getHeaderMessage()
    {
        return _headerMessage;
    }

    public String getTitle()
    {
        return _title;
    }

    public MessageDialogType getType()
    {
        return _type;
    }

    /**
     * @param buttonChoices
     *        The button choices
     * @throws IllegalArgumentException
     *         If buttonChoices is null or empty.
     */
    public void setButtonChoices( String... buttonChoices )
    {
        // A call with no arguments arrives as an empty array and is rejected here, as is an
        // explicit null array; setButtonChoices("Yes", "No") passes with length 2.
        if ( buttonChoices == null || buttonChoices.length == 0 )
        {
            throw new IllegalArgumentException( "Parameter buttonChoices cant be null or empty." );
        }
        // Keeps the caller's array itself, so changing its elements later changes the stored
        // choices.
        _buttonChoices = buttonChoices;
    }

    public void setContentMessage( String contentMessage )
    {
        _contentMessage = contentMessage;
    }

    public void setHeaderMessage( String headerMessage )
    {
        _headerMessage = headerMessage;
    }

    public void setTitle( String title )
    {
        _title = title;
    }

    public void setType( MessageDialogType type )
    {
        _type = type;
    }
}
