/*
 * Checks the options item and its dialog. The item needs exactly one selected layer, and the
 * dialog's two column boxes list attributes by type. OK stores a LayerConfig that is reached
 * through the blackboard and is also the object kept in the layer's data source properties, and
 * opening the dialog again reads it back.
 */
package de.soltano.openjump.imageplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jump.workbench.model.Layer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class ImageViewOptionsPluginTest extends WorkbenchTestCase {

    @Test
    public void optionsNeedExactlyOneSelectedLayer() {
        select(null);
        assertFalse(item("de.soltano.openjump.imageplugin.imageViewOptions").isEnabled());
        select(layer);
        assertTrue(item("de.soltano.openjump.imageplugin.imageViewOptions").isEnabled());
    }

    @Test
    public void dialogOffersColumnsByTypeAndStoresConfigInTheLayer() {
        // Filled inside the filler, which runs while the dialog is open, and read after OK has
        // closed it.
        final String[][] offered = new String[2][];
        options(new Filler() {
            public void fill(List<JTextField> texts, List<JComboBox> columns, JCheckBox moveMap) {
                for (int i = 0; i < 2; i++) {
                    offered[i] = new String[columns.get(i).getItemCount()];
                    for (int j = 0; j < offered[i].length; j++) {
                        offered[i][j] = (String) columns.get(i).getItemAt(j);
                    }
                }
                texts.get(0).setText("/photos");
                texts.get(1).setText("Cam");
                columns.get(0).setSelectedItem("note");
                columns.get(1).setSelectedItem("heading");
                moveMap.setSelected(true);
            }
        });
        // The image column offers only the STRING attributes, file and note. The direction column
        // offers a leading null for none, then the INTEGER and DOUBLE attributes, heading and
        // direction.
        assertEquals(Arrays.asList("file", "note"), Arrays.asList(offered[0]));
        assertEquals(Arrays.asList(null, "heading", "direction"), Arrays.asList(offered[1]));

        LayerConfig config = config(layer);
        assertEquals("/photos", config.getImageFilesPath());
        assertEquals("note", config.getImageFileNameColumn());
        assertEquals("Cam", config.getCameraName());
        assertEquals("heading", config.getDirectionColumn());
        assertTrue(config.isPanMapIfOutsite());
        // The very same object sits under the project key in the data source properties, so the
        // setup goes with the layer when a project is saved.
        assertSame(config, layer.getDataSourceQuery().getDataSource().getProperties().get(ImageViewExtensionDefaults.LAYER_CONFIG_PROJECT_KEY));

        // A second opening must show what the first stored, in the order folder, image column,
        // camera, direction column and move-map flag.
        final Object[] shown = new Object[5];
        options(new Filler() {
            public void fill(List<JTextField> texts, List<JComboBox> columns, JCheckBox moveMap) {
                shown[0] = texts.get(0).getText();
                shown[1] = columns.get(0).getSelectedItem();
                shown[2] = texts.get(1).getText();
                shown[3] = columns.get(1).getSelectedItem();
                shown[4] = moveMap.isSelected();
            }
        });
        assertEquals(Arrays.asList("/photos", "note", "Cam", "heading", true), Arrays.asList(shown));
    }

    @Test
    public void okOnALayerWithoutStringAttributesStoresTheOtherSettings() throws Exception {
        File file = new File(temp.getRoot(), "plain.txt");
        FileOutputStream out = new FileOutputStream(file);
        // The header holds name:TYPE pairs but no STRING attribute, so the image column box has
        // nothing to offer.
        out.write("location:GEOMETRY\theading:INTEGER\nPOINT (0 0)\t45".getBytes("UTF-8"));
        out.close();
        workbench.getFrame().open(file);
        Layer plain = layer(1);
        select(plain);
        options(new Filler() {
            public void fill(List<JTextField> texts, List<JComboBox> columns, JCheckBox moveMap) {
                texts.get(1).setText("Cam");
            }
        });
        // OK still stores the remaining settings, here the camera name.
        assertEquals("Cam", config(plain).getCameraName());
        assertSame(config(plain), plain.getDataSourceQuery().getDataSource().getProperties().get(ImageViewExtensionDefaults.LAYER_CONFIG_PROJECT_KEY));
    }
}
