/*
 * Handles file drags for a browser window. Drag-over accepts copy or move only when the dragboard
 * holds files. Drop forwards the files and a drop-area id to the window listener on a new thread,
 * and marks the drop complete.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.io.File;
import java.util.List;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.WindowListener;

public class DefaultDndEventHandler {

    private static final Log LOG = LogFactory.getLog(DefaultDndEventHandler.class);

    public void handleDragDropped(DragEvent event, WindowListener windowListener, String id) {
        Dragboard db = event.getDragboard();
        if (db.hasFiles()) {
            notifyFilesDropped(windowListener, db.getFiles(), id);
            event.setDropCompleted(true);
        }
        // The event is consumed even without files, but the drop is only marked completed when
        // files were delivered.
        event.consume();
        if (LOG.isTraceEnabled()) {
            LOG.trace(String.format("drag dropped, event: %s, files:%s ", event, db.getFiles()));
        }
    }

    public void handleDragOver(DragEvent event) {
        // Drags without files are neither accepted nor consumed, so they continue to other
        // handlers.
        if (event.getDragboard().hasFiles()) {
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            event.consume();
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("drag over " + event);
        }
    }

    private void notifyFilesDropped(WindowListener windowListener, List<File> files, String id) {
        if (windowListener != null) {
            new Thread(() -> windowListener.filesDropped(files, id)).start();
        }
    }
}
