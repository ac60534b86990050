package org.brarimex.bbdaf.api;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Dialogs are modal and tied to an owner window identified by WindowId.
 */
public interface NativeDialogSupervisor
{
    /**
     * The parameter is named as an owner window, unlike updateSplashcreen, which takes the
     * splashscreen's own ID.
     */
    void closeSplashscreen( WindowId ownerWindowId );

    /**
     * Configure the dialogs.
     *
     * @param parameterMap
     *        Configuration parameters
     */
    void configureDialogs( Map<String, String> parameterMap );

    /**
     * Create {@link WindowId} for Splashscreen
     *
     * @param configuration
     *        Splashscreen configuration
     * @return ID of the splashscreen window
     */
    WindowId createSplashscreen( SplashScreenConfiguration configuration );

    /**
     * The list type allows duplicates and has no stated order.
     */
    List<String> getAvailableFonts();

    /**
     * Returns an int. The configuration supplies the port as getCurrentPort.
     */
    int offerPortChanging( PortChangingDialogConfiguration portChangingDialogConfiguration );

    /**
     * The result is a String, not a MessageDialogType or an index.
     */
    String openMessageDialog( OpenMessageDialogConfiguration openMessageDialogConfiguration );

    /**
     * Show a modal dialog which allows the selection of multiple files.
     *
     * @param ownerWindowId
     *        ID of the Window which needs the Modal Dialog
     * @return User selected Files
     */
    Collection<File> openMultiFileDialog( final WindowId ownerWindowId,
                                          OpenMultiFileConfiguration openMultiFileConfiguration );

    /**
     * Show a modal dialog which allows the selection of a single directory.
     *
     * @param ownerWindowId
     *        ID of the Window which needs the Modal Dialog
     * @return User selected Directory or <tt>null</tt>.
     */
    File openSingleDirectoryDialog( final WindowId ownerWindowId,
                                    OpenSingleDirectoryConfiguration openSingleDirectoryConfiguration );

    /**
     * Show a modal dialog which allows the selection of a single file.
     *
     * @param ownerWindowId
     *        ID of the Window which needs the Modal Dialog
     * @param openSingleFileConfiguration
     * @return User selected File or <tt>null</tt>.
     */
    File openSingleFileDialog( final WindowId ownerWindowId,
                               OpenSingleFileConfiguration openSingleFileConfiguration );

    /**
     * Show a modal dialog which allows the selection of a single file for saving stuff
     *
     * @param ownerWindowId
     *        ID of the Window which needs the Modal Dialog
     * @param saveSingleFileConfiguration
     * @return User selected File or <tt>null</tt>.
     */
    File saveSingleFileDialog( final WindowId ownerWindowId,
                               SaveSingleFileConfiguration saveSingleFileConfiguration );

    /**
     * Update Splashscreen with the given text
     *
     * @param splashscreenWindowId
     * @param updateText
     */
    void updateSplashcreen( WindowId splashscreenWindowId, String updateText );
}
