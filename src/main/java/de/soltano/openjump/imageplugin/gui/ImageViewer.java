package de.soltano.openjump.imageplugin.gui;

import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.ACTIVE_LAYER;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.IMAGE_EXTENSIONS;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.LAYER_CONFIGS;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import de.soltano.openjump.imageplugin.I18N;
import de.soltano.openjump.imageplugin.LayerConfig;
import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;

/**
 * Window that shows the image of the active layer's current feature and marks that feature on the
 * map.
 */
@SuppressWarnings("serial")
public class ImageViewer extends JDialog implements PropertyChangeListener {

    private WorkbenchContext context;
    private Layer layer = null;
    private LayerConfig layerConfig = null;
    /**
     * Quarter turns of the shown image. ImageComponent.rotateImage takes the total, not a step.
     */
    private int quadrants = 0;
    private ImageComponent imageComponent = new ImageComponent();
    private JLabel fileLabel = new JLabel(" ");

    public ImageViewer(WorkbenchContext context) {
        super(context.getWorkbench().getFrame(), false);
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new AbstractAction(I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.zoom-in")) {
            public void actionPerformed(ActionEvent e) {
                imageComponent.scaleImage(125);
            }
        });
        toolBar.add(new AbstractAction(I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.zoom-out")) {
            public void actionPerformed(ActionEvent e) {
                imageComponent.scaleImage(80);
            }
        });
        toolBar.add(new AbstractAction(I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.original-size")) {
            public void actionPerformed(ActionEvent e) {
                int width = imageComponent.getImageOriginalWidth();
                int height = imageComponent.getImageOriginalHeight();
                // An odd number of quarter turns shows the image on its side.
                if (quadrants % 2 == 0) {
                    imageComponent.setImageSize(width, height);
                } else {
                    imageComponent.setImageSize(height, width);
                }
            }
        });
        toolBar.add(new AbstractAction(I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.rotate")) {
            public void actionPerformed(ActionEvent e) {
                int width = imageComponent.getWidth();
                int height = imageComponent.getHeight();
                quadrants = (quadrants + 1) % 4;
                imageComponent.rotateImage(quadrants);
                // A quarter turn swaps the shown width and height.
                imageComponent.setImageSize(height, width);
            }
        });
        final JScrollPane scrollPane = new JScrollPane(imageComponent);
        scrollPane.setPreferredSize(new Dimension(480, 360));
        // ImageComponent repaints only its new size, so the pane clears what a larger one left.
        imageComponent.addPropertyChangeListener("preferredSize", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                scrollPane.repaint();
            }
        });
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(fileLabel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * On showing, the selected layer becomes the active layer. The toggle's enable check makes sure
     * exactly one layer is selected and that it has a LayerConfig.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            layer = context.getLayerNamePanel().getSelectedLayers()[0];
            context.getBlackboard().put(ACTIVE_LAYER, layer);
            layerConfig = ((HashMap<Layer, LayerConfig>) context.getBlackboard().get(LAYER_CONFIGS)).get(layer);
            if (!layerConfig.hasPropertyChangeListener(this)) {
                layerConfig.addPropertyChangeListener(this);
            }
            showFeature();
        }
        super.setVisible(visible);
    }

    /**
     * Follows the current feature only while shown, as hiding clears the marker.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (isVisible()) {
            showFeature();
        }
    }

    private void showFeature() {
        List<Feature> features = layer.getFeatureCollectionWrapper().getFeatures();
        int position = layerConfig.getActualFeature();
        Feature feature = (position >= 0 && position < features.size()) ? features.get(position) : null;
        BufferedImage image = null;
        String title = layerConfig.getCameraName();
        String text = " ";
        if (feature != null) {
            File file = findImageFile(String.valueOf(feature.getAttribute(layerConfig.getImageFileNameColumn())));
            title = title + " - " + file.getName();
            try {
                image = ImageIO.read(file);
            } catch (IOException ex) {
                Logger.getLogger(ImageViewer.class.getName()).log(Level.WARNING, null, ex);
            }
            // ImageIO gives null for a file it has no reader for.
            if (image == null) {
                text = I18N.get("de.soltano.openjump.imageplugin.gui.ImageViewer.image-not-loaded") + " " + file.getPath();
            } else {
                text = file.getPath();
            }
        }
        setTitle(title);
        quadrants = 0;
        imageComponent.setImage(image);
        // Each image starts at its own original size.
        imageComponent.setImageSize(0, 0);
        fileLabel.setText(text);
        showOnMap(feature);
    }

    /**
     * The name as given in the image folder, else the name with the first of IMAGE_EXTENSIONS that
     * exists, else the name as given.
     */
    private File findImageFile(String name) {
        File file = new File(layerConfig.getImageFilesPath(), name);
        if (!file.exists()) {
            for (String extension : IMAGE_EXTENSIONS) {
                File candidate = new File(layerConfig.getImageFilesPath(), name + extension);
                if (candidate.exists()) {
                    return candidate;
                }
            }
        }
        return file;
    }

    private void showOnMap(Feature feature) {
        LayerViewPanel panel = context.getLayerViewPanel();
        Renderer renderer = panel.getRenderingManager().getRenderer(SelectedImageFeatureRenderer.CONTENT_ID);
        if (renderer instanceof SelectedImageFeatureRenderer) {
            ((SelectedImageFeatureRenderer) renderer).setFeature(feature);
        }
        if (feature != null && layerConfig.isPanMapIfOutsite()) {
            try {
                Viewport viewport = panel.getViewport();
                Envelope view = viewport.getEnvelopeInModelCoordinates();
                Coordinate coordinate = feature.getGeometry().getCoordinate();
                if (!view.contains(coordinate)) {
                    // The same envelope moved so that the feature is in its middle keeps the scale.
                    view.translate(coordinate.x - view.centre().x, coordinate.y - view.centre().y);
                    viewport.zoom(view);
                }
            } catch (NoninvertibleTransformException ex) {
                Logger.getLogger(ImageViewer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        panel.repaint();
    }
}
