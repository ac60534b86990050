/*
 * Shows a translucent popup over a browser window's root pane to catch file drags. The popup
 * covers either the whole pane or only the configured drop rectangles. Drag handlers record
 * activity in a shared volatile flag and hide the popup when a drag leaves or finishes. A checker
 * thread started with each showing hides the popup after a delay if no drag activity was seen.
 * Drops and accepted drag-overs are delegated to DefaultDndEventHandler, and hiding is queued to
 * the UI thread through JfxRunner.runAsyncUI.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.stage.Popup;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.DropAreaConfiguration;

public class DndMask {

    private static final Log LOG = LogFactory.getLog(DndMask.class);

    /**
     * Written by drag handlers on the UI thread and read by the checker thread, hence volatile. It
     * is cleared before each showing and after each check that found activity.
     */
    private volatile boolean _anyDnDEventDetected;

    private DefaultDndEventHandler _dndEventHandler;

    /**
     * The checker of the latest showing; an earlier showing's checker leaves the mask alone.
     */
    private volatile Thread _checkerThread;

    public DndMask() {
        setDndEventHandler(new DefaultDndEventHandler());
    }

    /**
     * The popup is built on the UI thread through JfxRunner.runUI. It hides on Escape or on
     * outside clicks, and its anchor is the window's top-left corner, so anchor coordinates equal
     * the pane's screen origin.
     */
    public JxPopupWindow initializeMask() {
        Popup dndPopup = JfxRunner.runUI(() -> {
            Popup popup = new Popup();
            popup.setAutoHide(true);
            popup.setAutoFix(false);
            popup.hideOnEscapeProperty().setValue(true);
            popup.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            return popup;
        });

        return new JxPopupWindow(dndPopup);
    }

    public boolean isMaskShown(Popup dndPopup) {
        return dndPopup.isShowing();
    }

    /**
     * The stage's scene root must be a StackPane, otherwise the cast throws. The mask is placed at
     * the pane's screen position and sized to its current width and height. A later resize of the
     * window is not followed until the mask is shown again.
     */
    public void showDndMask(Popup dndPopup, JxBrowserWindow browserWindow, List<DropAreaConfiguration> dropAreaConfigsList, long expirationCheckDelay) {
        Stage stage = browserWindow.getStage();
        StackPane stackPane = (StackPane) stage.getScene().getRoot();
        Point2D topLeftPanePoint = stackPane.localToScreen(0, 0);
        double width = stackPane.getWidth();
        double height = stackPane.getHeight();
        double x = topLeftPanePoint.getX();
        double y = topLeftPanePoint.getY();

        // Same blue in both cases: 10% opacity at rest and 50% while a drag is over a drop area.
        Color inactiveDragColor = Color.rgb(14, 28, 241, 0.1);
        Color activeDragColor = Color.rgb(14, 28, 241, 0.5);
        // A null or empty area list gives a single full-size drop target whose drops report a null
        // id.
        if (dropAreaConfigsList == null || dropAreaConfigsList.isEmpty()) {
            Pane pane = createDefaultDnDPane(dndPopup, browserWindow, width, height, inactiveDragColor);
            applyPopupContent(dndPopup, pane);
        }
        else {
            Group pane = createPartialDnDPane(dndPopup, browserWindow, dropAreaConfigsList, width, height,
                    inactiveDragColor, activeDragColor);
            applyPopupContent(dndPopup, pane);
        }

        dndPopup.setAnchorX(x);
        dndPopup.setAnchorY(y);

        // Cleared before showing so the new checker counts only events from this showing.
        setAnyDnDEventDetected(false);
        dndPopup.show(stage);
        startCheckerThread(dndPopup, expirationCheckDelay);
    }

    private void applyPopupContent(Popup dndPopup, Node node) {
        dndPopup.getContent().clear();
        dndPopup.getContent().add(node);
    }

    private Pane createDefaultDnDPane(final Popup popup, final JxBrowserWindow browserWindow, double width, double height, Color dragColor) {
        Rectangle rectangle = new Rectangle();
        rectangle.setFill(dragColor);
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        Pane pane = new Pane();
        pane.getChildren().add(rectangle);

        pane.setOnDragOver(event -> handleDragOver(event));
        pane.setOnDragExited(event -> handlePopupDragExited(popup, event));
        pane.setOnDragDone(event -> handlePopupDragDone(popup, event));
        pane.setOnMouseDragExited(event -> handlePopupMouseDragExited(popup, event));
        pane.setOnDragDropped(event -> handleDragDropped(browserWindow, event, null));

        return pane;
    }

    private Group createPartialDnDPane(final Popup dndPopup, final JxBrowserWindow browserWindow, List<DropAreaConfiguration> list, double width, double height, Color inactiveDragColor, Color activeDragColor) {
        Group pane = new Group();
        // The almost invisible background gives the group the pane's full size, since a Group's
        // bounds come from its children. Drags outside every area then still land on the group.
        Rectangle backgroundPane = new Rectangle(0, 0, width, height);
        Color transparentBackgroundColor = Color.rgb(255, 255, 255, 0.01);
        backgroundPane.setFill(transparentBackgroundColor);
        pane.getChildren().add(backgroundPane);
        for (final DropAreaConfiguration dropAreaConfig : list) {
            // Area coordinates are relative to the popup content, which is the pane's top-left
            // corner. An inside stroke keeps the 3-pixel border within the configured size.
            Rectangle rectangle = new Rectangle(dropAreaConfig.getPositionX(), dropAreaConfig.getPositionY(),
                    dropAreaConfig.getWidth(), dropAreaConfig.getHeight());
            rectangle.setStroke(Color.BLACK);
            rectangle.setStrokeWidth(3);
            rectangle.setStrokeType(StrokeType.INSIDE);
            rectangle.setFill(inactiveDragColor);

            // Each area lights up only while a drag is over that rectangle.
            rectangle.setOnDragEntered(event -> rectangle.setFill(activeDragColor));
            rectangle.setOnDragExited(event -> rectangle.setFill(inactiveDragColor));
            rectangle.setOnDragDropped(event -> handleDragDropped(browserWindow, event, dropAreaConfig.getId()));
            rectangle.setOnDragOver(event -> handleDragOver(event));

            pane.getChildren().add(rectangle);
        }

        pane.setOnDragDone(event -> handlePopupDragDone(dndPopup, event));
        pane.setOnMouseDragExited(event -> handlePopupMouseDragExited(dndPopup, event));
        pane.setOnDragExited(event -> handlePopupDragExited(dndPopup, event));
        // Drag-over on the background only records activity and accepts no transfer mode, so a
        // drop is accepted only over an area rectangle.
        pane.setOnDragOver(event -> dndEventDetected());

        return pane;
    }

    private void dndEventDetected() {
        setAnyDnDEventDetected(true);
    }

    private DefaultDndEventHandler getDndEventHandler() {
        return _dndEventHandler;
    }

    private void handleDragDropped(JxBrowserWindow browserWindow, DragEvent event, String id) {
        dndEventDetected();
        getDndEventHandler().handleDragDropped(event, browserWindow.getWindowListener(), id);
    }

    private void handleDragOver(DragEvent event) {
        dndEventDetected();
        getDndEventHandler().handleDragOver(event);
    }

    private void handlePopupDragDone(final Popup popup, DragEvent event) {
        dndEventDetected();
        // Hiding is queued to the UI thread instead of run inline.
        JfxRunner.runAsyncUI(() -> popup.hide());
        if (LOG.isDebugEnabled()) {
            LOG.trace("Popup, on drag done: " + event);
        }

    }

    /**
     * Any drag leaving the mask hides it, so the mask must be shown again for a new drag.
     */
    private void handlePopupDragExited(final Popup popup, DragEvent event) {
        dndEventDetected();
        JfxRunner.runAsyncUI(() -> popup.hide());
        if (LOG.isDebugEnabled()) {
            LOG.trace("Popup, on drag existed: " + event);
        }
    }

    private void handlePopupMouseDragExited(final Popup popup, MouseDragEvent event) {
        dndEventDetected();
        JfxRunner.runAsyncUI(() -> popup.hide());
        if (LOG.isDebugEnabled()) {
            LOG.trace("Popup, on mouse drag existed: " + event);
        }
    }

    private boolean isAnyDnDEventDetected() {
        return _anyDnDEventDetected;
    }

    private void setAnyDnDEventDetected(boolean anyDnDEventDetected) {
        _anyDnDEventDetected = anyDnDEventDetected;
    }

    private void setDndEventHandler(DefaultDndEventHandler dndEventHandler) {
        _dndEventHandler = dndEventHandler;
    }

    /**
     * After sleeping, a checker that is no longer the latest one exits without effect. For
     * example, with a 2000 ms delay and showings at 0 and 500 ms, the first checker wakes at 2000,
     * sees the newer thread and returns, and the second decides at 2500. Seen activity only clears
     * the flag; the popup is left showing and no further check runs. An interrupted sleep is
     * logged and the check runs early.
     */
    private void startCheckerThread(final Popup dndPopup, final long delay) {
        Thread checkerThread = new Thread(() -> {
            try {
                Thread.sleep(delay);
            }
            catch (InterruptedException e) {
                LOG.error(e, e);
            }
            if (_checkerThread != Thread.currentThread()) {
                return;
            }
            if (isAnyDnDEventDetected()) {
                setAnyDnDEventDetected(false);
            }
            else if (dndPopup.isShowing()) {
                JfxRunner.runAsyncUI(() -> dndPopup.hide());
                if (LOG.isDebugEnabled()) {
                    LOG.trace("Popup, no dnd event detected");
                }
            }
        }, "DnD popup checker");
        // Recorded before start so the new thread's identity check already finds itself as the
        // latest checker.
        _checkerThread = checkerThread;
        checkerThread.start();
    }
}
