/*
 * Checks that a selected feature's icon is turned by its direction, using pixels near the icon's
 * corner. It also checks that the icon turns again once the layer's config names a direction
 * column, and stays upright once that column is cleared.
 */
package de.soltano.openjump.imageplugin.renderer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.soltano.openjump.imageplugin.WorkbenchTestCase;

import org.junit.Test;

public class SelectedImageFeatureRendererTest extends WorkbenchTestCase {

    @Test
    public void iconIsTurnedByAnIntegerOrDoubleDirectionAndNotWithoutOne() throws Exception {
        setUpLayer("heading", false);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        // 45 degrees turn the icon's corner away from this point and its middle stays covered.
        assertTrue(iconAt(0, 10, 10));
        assertFalse(iconAt(0, 14, 14));

        config(layer).setDirectionColumn("direction");
        assertFalse(iconAt(0, 14, 14));

        // Without a direction column the icon is upright, so its corner covers this point again.
        config(layer).setDirectionColumn(null);
        assertTrue(iconAt(0, 14, 14));
    }
}
