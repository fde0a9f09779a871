/*
 * Checks what the extension installs into the workbench: the two layer popup items, a single
 * toolbar button and the marker renderer. It also checks that reloading a saved project brings
 * back a layer's setup only where a LayerConfig was stored, not any other value under the same
 * key.
 */
package de.soltano.openjump.imageplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jump.workbench.JUMPWorkbench;

import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureRenderer;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;

import org.junit.Test;

public class ImageViewExtensionTest extends WorkbenchTestCase {

    @Test
    public void configureInstallsPopupItemsToolButtonAndRenderer() {
        assertTrue(item("de.soltano.openjump.imageplugin.viewImageWindow") instanceof JCheckBoxMenuItem);
        assertFalse(item("de.soltano.openjump.imageplugin.imageViewOptions") instanceof JCheckBoxMenuItem);
        assertEquals(1, all(workbench.getFrame().getToolBar(), AbstractButton.class).size());
        assertTrue(panel().getRenderingManager().getRenderer(SelectedImageFeatureRenderer.CONTENT_ID) instanceof SelectedImageFeatureRenderer);
    }

    @Test
    public void projectLoadRestoresOnlyLayerConfigs() throws Exception {
        setUpLayer(null, false);
        workbench.getFrame().open(layerFile("other.txt", "POINT (5 5)\twide.png\tx\t1\t1.0"));
        // The second layer gets a plain string under the config key, which after reloading must
        // not count as a setup.
        layer(1).getDataSourceQuery().getDataSource().getProperties().put(ImageViewExtensionDefaults.LAYER_CONFIG_PROJECT_KEY, "not a config");
        File project = new File(temp.getRoot(), "project.xml");
        workbench.getFrame().saveProject(project);
        workbench.getFrame().dispose();

        // Reassigning the field makes the after-test cleanup dispose of the reloaded workbench.
        workbench = JUMPWorkbench.start(new String[]{project.getPath()});
        layer = layer(0);
        select(layer(1));
        assertFalse(item("de.soltano.openjump.imageplugin.viewImageWindow").isEnabled());
        select(layer);
        choose("de.soltano.openjump.imageplugin.viewImageWindow");
        // The title proves the camera name and the image folder came back with the project.
        assertEquals("Cam - wide.png", viewer().getTitle());
    }
}
