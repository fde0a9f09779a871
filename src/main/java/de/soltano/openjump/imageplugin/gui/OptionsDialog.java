/*
 * A Swing dialog that edits the image-viewing settings of one layer, held in a LayerConfig.
 * Callers call setLayer first, which fills the two column boxes from the layer's schema and sets
 * the title, and then setLayerConfig, which copies the config's values into the fields. Calling
 * setLayer afterwards would replace the box models and lose the restored selections. The OK button
 * hides the dialog and writes every field back into that same LayerConfig object; when the layer
 * has a data source query, it also stores the config in the data source's properties. The "..."
 * button opens a directory-only chooser that fills the path field.
 */
package de.soltano.openjump.imageplugin.gui;

import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import de.soltano.openjump.imageplugin.I18N;
import de.soltano.openjump.imageplugin.ImageViewExtensionDefaults;
import de.soltano.openjump.imageplugin.LayerConfig;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class OptionsDialog extends JDialog {

    /**
     * Null until setLayer runs; getTitleString and getLayerColumns both handle that case.
     */
    private Layer layer;
    /**
     * The object that OK edits in place; it must be set before OK is pressed.
     */
    private LayerConfig layerConfig;
    /**
     * Created once in the constructor and reused, so each opening starts from whatever directory
     * the path field holds at that moment.
     */
    private JFileChooser imageFilesPathFileChooser;
    private JLabel cameraNameLabel;
    private JTextField cameraNameTextField;
    private JLabel directionAttributeLabel;
    private JComboBox directionColumnComboBox;
    private JLabel imageDataDirectoryLabel;
    private JLabel imageFileAttributeLabel;
    private JComboBox imageFilenameColumnComboBox;
    private JButton imageFilesPathButton;
    private JTextField imageFilesPathTextField;
    private JLabel moveMapLabel;
    private JButton okButton;
    private JCheckBox panMapCheckBox;

    /** Creates new form OptionsDialog */
    public OptionsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // A null argument centres the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
        imageFilesPathFileChooser = new JFileChooser();
        // Limited to directories because the path field names the folder that holds the images,
        // not a single file.
        imageFilesPathFileChooser.setFileSelectionMode(
                JFileChooser.DIRECTORIES_ONLY);
    }

    /**
     * Creates the components of the dialog and lays them out
     */
    private void initComponents() {

        imageDataDirectoryLabel = new JLabel();
        imageFileAttributeLabel = new JLabel();
        cameraNameLabel = new JLabel();
        directionAttributeLabel = new JLabel();
        moveMapLabel = new JLabel();
        imageFilesPathTextField = new JTextField();
        imageFilesPathButton = new JButton();
        imageFilenameColumnComboBox = new JComboBox();
        cameraNameTextField = new JTextField();
        directionColumnComboBox = new JComboBox();
        panMapCheckBox = new JCheckBox();
        okButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // No layer is set yet, so this gives only the bare prefix; setLayer sets the title again
        // once the layer name is known.
        setTitle(getTitleString());

        imageDataDirectoryLabel.setText(
                I18N.get("de.soltano.openjump.imageplugin.gui.image-data-directory"));

        imageFileAttributeLabel.setText(
                I18N.get("de.soltano.openjump.imageplugin.gui.imagefile-attribute"));

        cameraNameLabel.setText(
                I18N.get("de.soltano.openjump.imageplugin.gui.camera-name"));

        directionAttributeLabel.setText(
                I18N.get("de.soltano.openjump.imageplugin.gui.direction-attribute"));

        moveMapLabel.setText(
                I18N.get("de.soltano.openjump.imageplugin.gui.move-map"));

        imageFilesPathButton.setText("...");
        imageFilesPathButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageFilesPathButtonActionPerformed(evt);
            }
        });

        okButton.setText(I18N.get("de.soltano.openjump.imageplugin.gui.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the path label sits beside a 247-pixel text field, and below them the four
        // other labels form a column. A stretching gap follows, then a column with both combo
        // boxes (preferred width 247), the check box and the camera field. The "..." button sits
        // 18 pixels to the right of this block, and OK is left-aligned on its own row with a gap
        // that takes up the extra width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
                layout.createSequentialGroup().addComponent(imageDataDirectoryLabel).addPreferredGap(
                LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
                imageFilesPathTextField,
                GroupLayout.PREFERRED_SIZE,
                247,
                GroupLayout.PREFERRED_SIZE)).addGroup(
                layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                imageFileAttributeLabel).addComponent(
                cameraNameLabel).addComponent(
                directionAttributeLabel,
                GroupLayout.Alignment.TRAILING)).addComponent(
                moveMapLabel)).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                           false).addComponent(imageFilenameColumnComboBox,
                                                               0,
                                                               247,
                                                               Short.MAX_VALUE).addComponent(
                directionColumnComboBox,
                0,
                247,
                Short.MAX_VALUE).addComponent(
                panMapCheckBox).addComponent(
                cameraNameTextField)))).addGap(18, 18, 18).addComponent(
                imageFilesPathButton)).addGroup(layout.createSequentialGroup().addComponent(
                okButton).addGap(0,
                0,
                Short.MAX_VALUE))).addContainerGap()));
        // Vertically, the rows are separated by 12, 18 and two unrelated-style gaps. The gap above
        // OK starts at 48 pixels and can grow without limit, so any extra height ends up above the
        // button.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                           false).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                imageDataDirectoryLabel).addComponent(imageFilesPathTextField)).addComponent(
                imageFilesPathButton,
                GroupLayout.PREFERRED_SIZE,
                0,
                Short.MAX_VALUE)).addGap(12, 12, 12).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                imageFileAttributeLabel).addComponent(
                imageFilenameColumnComboBox,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                cameraNameLabel).addComponent(
                cameraNameTextField,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                directionColumnComboBox,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addComponent(
                directionAttributeLabel)).addPreferredGap(
                LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                panMapCheckBox).addComponent(
                moveMapLabel)).addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED,
                48,
                Short.MAX_VALUE).addComponent(
                okButton).addContainerGap()));

        // Sizes the window to the preferred sizes of the layout before the dialog is shown.
        pack();
    }

    /**
     * Expects setLayer and setLayerConfig to have been called.
     */
    private void okButtonActionPerformed(ActionEvent evt) {

        // The dialog is only hidden here, not disposed, so a caller blocked on a modal
        // setVisible(true) resumes and can show the same dialog again.
        setVisible(false);

        // The path is stored exactly as typed, including an empty string.
        layerConfig.setImageFilesPath(imageFilesPathTextField.getText());
        // The box is empty when the layer has no String attribute; the config then keeps no column.
        if (imageFilenameColumnComboBox.getSelectedItem() == null) {
            layerConfig.setImageFileNameColumn("");
        } else {
            layerConfig.setImageFileNameColumn(
                    imageFilenameColumnComboBox.getSelectedItem().toString());
        }
        layerConfig.setCameraName(cameraNameTextField.getText());
        // Choosing the leading null entry, or having no numeric columns, stores null rather than
        // "", and the renderer reads null as "no rotation".
        if (directionColumnComboBox.getSelectedItem() == null) {
            layerConfig.setDirectionColumn(null);
        } else {
            layerConfig.setDirectionColumn(
                    directionColumnComboBox.getSelectedItem().toString());
        }
        layerConfig.setPanMapIfOutsite(panMapCheckBox.isSelected());


        // Get the properties of the datastore to save our layerConfig; a layer without a data
        // source keeps it for this session only.
        if (this.layer.getDataSourceQuery() != null) {
            // Pressing OK again puts the same key again, which replaces the earlier entry in the
            // properties map.
            java.util.Map properties =
                    this.layer.getDataSourceQuery().getDataSource().getProperties();

            // Save layerConfig to datasource
            properties.put(ImageViewExtensionDefaults.LAYER_CONFIG_PROJECT_KEY, this.layerConfig);
        }
    }

    /**
     * The chooser starts in the directory named by the text field. Cancelling leaves the field
     * unchanged, and approving replaces the field with the chosen directory's path.
     */
    private void imageFilesPathButtonActionPerformed(ActionEvent evt) {

        imageFilesPathFileChooser.setCurrentDirectory(new java.io.File(imageFilesPathTextField.getText()));
        if (imageFilesPathFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            imageFilesPathTextField.setText(imageFilesPathFileChooser.getSelectedFile().toString());
        }
    }

    /**
     * For example, with a layer named "Photos" this returns the localized prefix followed by "
     * Photos"; with no layer it returns the prefix alone.
     */
    public String getTitleString() {

        if (layer != null) {

            return I18N.get("de.soltano.openjump.imageplugin.gui.OptionsDialog.settingForLayer") + " " + this.layer.getName();

        } else {

            return I18N.get("de.soltano.openjump.imageplugin.gui.OptionsDialog.settingForLayer");
        }
    }

    /**
     * Builds a ComboBox model with the names of the layer attributes whose
     * type is in allowedTypes (all attributes if allowedTypes is null)
     * @param firstItemIsNull whether the first entry is null
     * @param allowedTypes the allowed java classes of the attributes
     */
    private ComboBoxModel getLayerColumns(boolean firstItemIsNull, Set<Object> allowedTypes) {

        // Attributes are matched by the Java class of their schema type, which is why allowedTypes
        // holds Class objects. For example, a schema of GEOMETRY, NAME (String) and ANGLE (Double)
        // gives [NAME] for the String set and [null, ANGLE] for the Integer/Double set with a
        // leading null.
        ArrayList<String> layerColumns = new ArrayList<String>();

        if (firstItemIsNull) {
            layerColumns.add(null);
        }

        // With no layer, the model holds only the optional null entry, or nothing at all.
        if (layer != null) {

            FeatureSchema featureSchema =
                          layer.getFeatureCollectionWrapper().
                    getFeatureSchema();
            for (int i = 0; i < featureSchema.getAttributeCount(); i++) {
                if (allowedTypes == null || allowedTypes.contains(featureSchema.
                        getAttributeType(i).toJavaClass())) {
                    layerColumns.add(featureSchema.getAttributeName(i));
                }
            }
        }
        // A DefaultComboBoxModel built from a non-empty array selects its first element. The
        // filename box therefore starts on its first String column, and the direction box starts
        // on the null entry.
        return new DefaultComboBoxModel(layerColumns.toArray());
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(Layer layer) {
        this.layer = layer;

        // The filename box has no null entry, so it is empty only when the layer has no String
        // attribute. The direction box offers "none" first, followed by the Integer and Double
        // columns.
        this.imageFilenameColumnComboBox.setModel(this.getLayerColumns(false,
                new HashSet<Object>(Arrays.asList(String.class))));

        this.directionColumnComboBox.setModel(this.getLayerColumns(true,
                new HashSet<Object>(Arrays.asList(Integer.class, Double.class))));

        // Updates the title now that the layer name is available.
        setTitle(getTitleString());
    }

    public LayerConfig getLayerConfig() {
        return layerConfig;
    }

    public void setLayerConfig(LayerConfig layerConfig) {
        this.layerConfig = layerConfig;
        imageFilesPathTextField.setText(layerConfig.getImageFilesPath());
        // The combo box is not editable, so a stored name that is not among the layer's String
        // columns is ignored. The box then keeps its first column, and OK would save that column
        // in place of the stored one.
        imageFilenameColumnComboBox.setSelectedItem(layerConfig.
                getImageFileNameColumn());
        cameraNameTextField.setText(layerConfig.getCameraName());
        // A stored null selects the leading null entry, which keeps the direction unset.
        directionColumnComboBox.setSelectedItem(layerConfig.getDirectionColumn());
        panMapCheckBox.setSelected(layerConfig.isPanMapIfOutsite());
    }
}
