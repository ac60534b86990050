/*
 * Checks that setButtonChoices refuses both a null array and an empty call with
 * IllegalArgumentException, and that a single label given afterwards is returned as a one-element
 * array.
 */
package org.brarimex.bbdaf.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class OpenMessageDialogConfigurationTest
{
    @Test
    public void buttonChoicesRefuseNullAndEmpty()
    {
        OpenMessageDialogConfiguration configuration = new OpenMessageDialogConfiguration();
        assertThrows( IllegalArgumentException.class, () -> configuration.setButtonChoices( (String[]) null ) );
        assertThrows( IllegalArgumentException.class, () -> configuration.setButtonChoices() );
        // Both refused calls left a fresh configuration unchanged, so the getter still gives null.
        assertNull( configuration.getButtonChoices() );
        configuration.setButtonChoices( "OK" );
        assertArrayEquals( new String[] { "OK" }, configuration.getButtonChoices() );
    }
}
