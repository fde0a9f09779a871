/*
 * Checks the popup toggle that shows and hides the viewer. It needs a set-up layer, and showing
 * makes that layer active and draws the marker at feature 0. Hiding removes the marker, and
 * removing the active layer, but not another one, hides the viewer.
 */
package de.soltano.openjump.imageplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class ImageViewToggleWindowPluginTest extends WorkbenchTestCase {

    @Test
    public void toggleNeedsLayerConfigThenShowsAndHidesViewerAndMarker() throws Exception {
        JMenuItem toggle = item("de.soltano.openjump.imageplugin.viewImageWindow");
        assertFalse(toggle.isEnabled());
        assertEquals(I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.please-setup-an-image-layer"), toggle.getToolTipText());

        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        assertTrue(viewer().isVisible());
        assertSame(layer, context().getBlackboard().get(ImageViewExtensionDefaults.ACTIVE_LAYER));
        // The marker is drawn 10 pixels right of and below feature 0 right after showing.
        assertTrue(iconAt(0, 10, 10));

        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        assertFalse(viewer().isVisible());
        assertFalse(iconAt(0, 10, 10));
    }

    @Test
    public void removingOnlyTheActiveLayerHidesViewer() throws Exception {
        workbench.getFrame().open(layerFile("other.txt", "POINT (5 5)\twide.png\tx\t1\t1.0"));
        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");

        select(layer(1));
        removeSelectedLayers();
        // Removing a layer other than the active one leaves the viewer open.
        assertTrue(viewer().isVisible());
        select(layer);
        removeSelectedLayers();
        assertFalse(viewer().isVisible());
    }

    private void removeSelectedLayers() {
        JPopupMenu popup = workbench.getFrame().getLayerNamePopupMenu();
        // Clicks the workbench's own Remove layer item, which acts on the selected layers.
        find(popup, JMenuItem.class, "Remove layer").doClick(0);
    }
}
