/*
 * A map cursor tool lets the user click a feature of the image plugin's active layer. It stores
 * that feature's position in the layer's feature list as the layer config's current feature. Each
 * call reads the active layer and the layer-to-config map from the workbench blackboard under
 * ACTIVE_LAYER and LAYER_CONFIGS, so other plugin parts must put them there first. The config's
 * view click buffer sets the pick tolerance and also the size of the square drawn around the
 * pointer as it moves. The tool is enabled only while a layer view is active and the active layer
 * has a config.
 */
package de.soltano.openjump.imageplugin;

import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.ACTIVE_LAYER;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.LAYER_CONFIGS;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class FeatureSelectTool extends SpecifyFeaturesTool {

    /**
     * Workbench whose blackboard holds the active layer and the layer config map; set once in the
     * constructor.
     */
    private WorkbenchContext context = null;
    /**
     * Last pointer position in view coordinates, written by mouseMoved and read by getShape; it
     * stays null until the mouse first moves.
     */
    private Point mousePosition = null;

    public FeatureSelectTool(WorkbenchContext workbenchContext) {
        super();
        context = workbenchContext;
    }

    @Override
    protected void gestureFinished() throws Exception {
        // Without a model destination there is nothing to pick from, so the gesture is only logged
        // and ignored.
        if (getModelDestination() == null) {
            Logger.getLogger(FeatureSelectTool.class.getName()).log(Level.WARNING, "FeatureSelectTool.gestureFinished getModelDestination IS NULL :-(");
            return;
        }
        Layer activeLayer = (Layer) context.getBlackboard().get(ACTIVE_LAYER);
        HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getBlackboard().get(LAYER_CONFIGS);
        LayerConfig layerConfig = layerConfigs.get(activeLayer);

        // The tolerance is set from the config before the superclass collects the features under
        // the click, so a buffer changed in the options applies from the next click on.
        setViewClickBuffer(layerConfig.getViewClickBuffer());
        Map featureMap = this.layerToSpecifiedFeaturesMap();
        // The map holds the picked features of every layer; only the active layer's entry is used.
        Collection features = (Collection) featureMap.get(activeLayer);

        if ((features != null) && (features.size() > 0)) {
            // When several features fall inside the buffer, the first one the collection yields is
            // taken.
            Feature selectedFeature = (Feature) features.toArray()[0];

            List<Feature> allFeatures = activeLayer.getFeatureCollectionWrapper().getFeatures();
            // The stored value is the feature's index in the layer's full feature list, found by
            // matching IDs. For example, a match at the third element calls setActualFeature(2),
            // which notifies actualFeature listeners. If no ID matches, the config is left as it
            // was.
            for (int nr = 0; nr < allFeatures.size(); nr++) {
                if (selectedFeature.getID() == allFeatures.get(nr).getID()) {
                    layerConfig.setActualFeature(nr);
                    return;
                }
            }
        }
    }

    @Override
    public Icon getIcon() {
        Icon icon = null;
        try {
            // Loads the bundled camera image and scales it to 20 by 20 pixels; if reading fails,
            // the error is logged and null is returned.
            icon = new ImageIcon(ImageIO.read(getClass().getResource("/de/soltano/openjump/imageplugin/graphics/camera1.png")).getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH));
        } catch (IOException ex) {
            Logger.getLogger(FeatureSelectTool.class.getName()).log(Level.SEVERE, null, ex);
        }
        return icon;
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // The superclass runs first so its own mouse handling is kept; the stored point then feeds
        // redrawShape, which asks getShape for the outline.
        super.mouseMoved(e);

        try {
            mousePosition = e.getPoint();
            redrawShape();
        } catch (Exception ex) {
            // Errors go to the panel's context handler instead of escaping the Swing event.
            getPanel().getContext().handleThrowable(ex);
        }

    }

    @Override
    protected Shape getShape() throws Exception {
        Layer activeLayer = (Layer) context.getBlackboard().get(ACTIVE_LAYER);
        HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getBlackboard().get(LAYER_CONFIGS);
        LayerConfig layerConfig = layerConfigs.get(activeLayer);
        int buffer = layerConfig.getViewClickBuffer();

        // A square with side 2 times buffer, centred on the pointer. With the default buffer of 5
        // and the pointer at (100, 40), it spans x 95 to 105 and y 35 to 45.
        return new Rectangle2D.Double(mousePosition.getX() - buffer, mousePosition.getY() - buffer, 2 * buffer, 2 * buffer);
    }

    @Override
    public Cursor getCursor() {
        return new Cursor(Cursor.CROSSHAIR_CURSOR);
    }

    @Override
    public String getName() {
        // The tool's name shows one of two texts, depending on whether the active layer has a
        // config yet.
        Layer activeLayer = (Layer) context.getBlackboard().get(ACTIVE_LAYER);
        HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getBlackboard().get(LAYER_CONFIGS);
        LayerConfig layerConfig = layerConfigs.get(activeLayer);
        if (layerConfig == null) {
            return I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.please-setup-an-image-layer");
        } else {
            return I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.select-location");
        }
    }

    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        MultiEnableCheck enableCheck = new MultiEnableCheck();
        // Both checks must pass: a window with a layer view panel must be active, and the active
        // layer must have a config.
        enableCheck.add(checkFactory.createWindowWithLayerViewPanelMustBeActiveCheck());
        /*
         * Checks that the active Layer already has a LayerConfig
         */
        enableCheck.add(new EnableCheck() {
            @Override
            public String check(JComponent component) {
                Layer activeLayer = (Layer) context.getBlackboard().get(ACTIVE_LAYER);
                HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getBlackboard().get(LAYER_CONFIGS);
                LayerConfig layerConfig = layerConfigs.get(activeLayer);
                if (layerConfig == null) {
                    return I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.please-setup-an-image-layer");
                } else {
                    // A null result lets the tool be enabled; any string disables it and serves as
                    // the reason shown.
                    return null;
                }
            }
        });
        return enableCheck;
    }
}
