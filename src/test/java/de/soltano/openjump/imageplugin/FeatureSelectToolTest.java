/*
 * Checks the toolbar tool that picks a layer's current feature on the map. It stays disabled until
 * the selected layer is set up and the viewer is on. After that, a click within a few pixels of a
 * feature makes it the layer's current feature, and the viewer title and the map marker follow it.
 */
package de.soltano.openjump.imageplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;

import org.junit.Test;

public class FeatureSelectToolTest extends WorkbenchTestCase {

    @Test
    public void toolNeedsLayerConfigAndPicksClickedFeature() throws Exception {
        AbstractButton button = find(workbench.getFrame().getToolBar(), AbstractButton.class, null);
        // The test itself holds the event thread, so the button's enabled state is read only after
        // 400 ms of event handling.
        pump(400);
        assertFalse(button.isEnabled());
        assertEquals(I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.please-setup-an-image-layer"), button.getToolTipText());

        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        pump(400);
        assertTrue(button.isEnabled());
        button.doClick(0);
        assertEquals(Cursor.CROSSHAIR_CURSOR, panel().getCursor().getType());

        mouse(MouseEvent.MOUSE_MOVED, new Point2D.Double(100, 40));
        // The tool's shape is a 10-pixel square centred on the pointer: at (100, 40) it spans 95
        // to 105 across and 35 to 45 down.
        assertEquals(new Rectangle(95, 35, 10, 10), tool().getShape().getBounds());

        click(viewPoint(1), 0);
        assertEquals(1, config(layer).getActualFeature());
        // Feature 1's file value is "tall", with no extension, so the title names the file found
        // with one, tall.jpg.
        assertEquals("Cam - tall.jpg", viewer().getTitle());
        assertTrue(iconAt(1, 10, 10));
        assertFalse(iconAt(0, 10, 10));
    }

    @Test
    public void clickBeyondTheToleranceOrOnNothingChangesNothing() throws Exception {
        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        pump(400);
        find(workbench.getFrame().getToolBar(), AbstractButton.class, null).doClick(0);

        // Offsets of 4 and 6 pixels fall just inside and just outside the 5-pixel half width of
        // that square. So feature 2 is picked here, while the click 6 pixels off feature 1 and the
        // one at (5, 5) on empty map leave it at 2.
        click(viewPoint(2), 4);
        assertEquals(2, config(layer).getActualFeature());
        click(viewPoint(1), 6);
        click(new Point2D.Double(5, 5), 0);
        assertEquals(2, config(layer).getActualFeature());
    }

    /**
     * Clicks offset pixels right of and below the point.
     */
    private void click(Point2D point, int offset) {
        mouse(MouseEvent.MOUSE_CLICKED, new Point2D.Double(point.getX() + offset, point.getY() + offset));
    }

    /**
     * Dispatches a button 1 event with no modifiers and a click count of 1, with the coordinates
     * rounded to whole pixels.
     */
    private void mouse(int id, Point2D point) {
        panel().dispatchEvent(new MouseEvent(panel(), id, System.currentTimeMillis(), 0,
                (int) Math.round(point.getX()), (int) Math.round(point.getY()), 1, false, MouseEvent.BUTTON1));
    }

    private FeatureSelectTool tool() {
        for (Object listener : panel().getMouseListeners()) {
            if (listener instanceof FeatureSelectTool) {
                return (FeatureSelectTool) listener;
            }
        }
        // Only a FeatureSelectTool among the panel's mouse listeners counts as the active tool.
        throw new AssertionError("tool not active");
    }
}
