/*
 * Checks the viewer window on the default photo layer: its zoom, rotate and original-size buttons,
 * the lookup of image files with added extensions, the report of a file that cannot be read, and
 * moving the map to a feature outside the view.
 */
package de.soltano.openjump.imageplugin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.soltano.openjump.imageplugin.I18N;
import de.soltano.openjump.imageplugin.WorkbenchTestCase;

import java.awt.Dimension;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;

public class ImageViewerTest extends WorkbenchTestCase {

    @Test
    public void viewerShowsZoomsAndRotatesTheImage() {
        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        assertEquals("Cam - wide.png", viewer().getTitle());
        // The first feature's image starts at its original size, 400 by 200.
        assertEquals(new Dimension(400, 200), imageComponent().getPreferredSize());

        press("zoom-in");
        // Worked through: zooming in to 125 percent gives 500 by 250, and the quarter turn swaps
        // this to 250 by 500. Original size after one quarter turn gives 200 by 400, and zooming
        // out to 80 percent of that gives 160 by 320.
        assertEquals(new Dimension(500, 250), imageComponent().getPreferredSize());
        press("rotate");
        assertEquals(new Dimension(250, 500), imageComponent().getPreferredSize());
        press("original-size");
        assertEquals(new Dimension(200, 400), imageComponent().getPreferredSize());
        press("zoom-out");
        assertEquals(new Dimension(160, 320), imageComponent().getPreferredSize());
    }

    @Test
    public void imageFileIsLookedUpWithTheExtensionsInOrderAndAMissingOneIsReported() throws Exception {
        // A second tall image means the name tall matches two extensions. tall.jpg (100 by 300) is
        // expected, so its extension comes first in IMAGE_EXTENSIONS.
        image("tall.png", 10, 10);
        setUpLayer(null, false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");

        // Setting the current feature notifies the shown viewer, which loads that feature's image
        // straight away.
        config(layer).setActualFeature(1);
        assertEquals("Cam - tall.jpg", viewer().getTitle());
        assertEquals(new Dimension(100, 300), imageComponent().getPreferredSize());

        config(layer).setActualFeature(2);
        // No file exists for "missing", so no image is shown, the size drops to 0 by 0, and the
        // label gives the message with the path.
        assertEquals(new Dimension(0, 0), imageComponent().getPreferredSize());
        assertEquals(I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.image-not-loaded") + " "
                + new File(temp.getRoot(), "missing").getPath(), find(viewer(), JLabel.class, null).getText());

        // With three features, position 7 gives no feature, and the title is the camera name
        // alone.
        config(layer).setActualFeature(7);
        assertEquals("Cam", viewer().getTitle());
    }

    @Test
    public void moveMapPansToAFeatureOutsideTheViewAtTheSameScale() throws Exception {
        setUpLayer(null, true);
        // Zooms to a view around (100, 100), which leaves feature 0 at (0, 0) outside it. before
        // is read back as the viewport actually holds it.
        panel().getViewport().zoom(new Envelope(90, 110, 90, 110));
        Envelope before = panel().getViewport().getEnvelopeInModelCoordinates();

        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        Envelope after = panel().getViewport().getEnvelopeInModelCoordinates();
        assertTrue(after.centre().distance(new Coordinate(0, 0)) < 1e-6);
        // The view is now centred on feature 0, with its width, and so its scale, unchanged.
        assertEquals(before.getWidth(), after.getWidth(), 1e-6);
    }

    private void press(String control) {
        // Finds the toolbar button by its localized label.
        find(viewer(), AbstractButton.class, I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer." + control)).doClick(0);
    }
}
