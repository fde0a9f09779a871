/*
 * A layer popup action shows or hides the image viewer window by flipping a visibility flag on
 * each call. On its first run it registers itself as a layer listener; when the blackboard's
 * active layer is removed, it hides the viewer. Hiding through the action also clears the
 * renderer's highlighted feature and repaints the layer view. The action is enabled only when
 * exactly one layer is selected and that layer already has a config in the shared map.
 */
package de.soltano.openjump.imageplugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.CategoryEvent;
import com.vividsolutions.jump.workbench.model.FeatureEvent;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEvent;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.model.LayerListener;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import de.soltano.openjump.imageplugin.gui.ImageViewer;
import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureRenderer;

import java.util.HashMap;

import javax.swing.JComponent;

public class ImageViewToggleWindowPlugin extends AbstractPlugIn implements LayerListener {

    PlugInContext context;
    /**
     * Mirrors the visibility this class last set on the viewer; execute flips it and layerChanged
     * resets it.
     */
    boolean windowVisible = false;
    /**
     * Ensures the layer listener is registered only once, however often execute runs.
     */
    boolean layerListenerAdded = false;
    ImageViewer imageViewer = null;

    public ImageViewToggleWindowPlugin() {
    }

    @Override
    public void initialize(PlugInContext pcontext) throws Exception {
        context = pcontext;
        // One viewer is created here and shown or hidden on every later call.
        imageViewer = new ImageViewer(pcontext.getWorkbenchContext());
    }

    public boolean execute(PlugInContext pcontext) throws Exception {
        Renderer renderer = pcontext.getLayerViewPanel().getRenderingManager().getRenderer(SelectedImageFeatureRenderer.CONTENT_ID);
        if (renderer instanceof SelectedImageFeatureRenderer) {
            ((SelectedImageFeatureRenderer) renderer).setContext(pcontext.getWorkbenchContext());
        }
        if (!layerListenerAdded) {
            // Registered against the layer manager of the first call's context only.
            pcontext.getLayerManager().addLayerListener(this);
            layerListenerAdded = true;
        }

        windowVisible = !windowVisible;

        imageViewer.setVisible(windowVisible);
        // Only when hiding: the highlighted feature is cleared and the view repainted so no marker
        // stays on the map.
        if (!windowVisible && (renderer instanceof SelectedImageFeatureRenderer)) {
            ((SelectedImageFeatureRenderer) renderer).setFeature(null);
            pcontext.getLayerViewPanel().repaint();
        }
        return true;
    }

    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        EnableCheck optionsEnableCheck = new EnableCheck() {
            public String check(JComponent component) {
                HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getWorkbenchContext().getBlackboard().get(ImageViewExtensionDefaults.LAYER_CONFIGS);
                // This check is added after the one-layer check, and MultiEnableCheck reports the
                // first failing message, so index 0 is the single selected layer here.
                Layer selectedLayer = context.getWorkbenchContext().getLayerNamePanel().getSelectedLayers()[0];
                if (!layerConfigs.containsKey(selectedLayer)) {
                    return I18N.get("de.soltano.openjump.imageplugin.FeatureSelectTool.please-setup-an-image-layer");
                } else {
                    return null;
                }
            }
        };
        return new MultiEnableCheck().add(checkFactory.createExactlyNLayersMustBeSelectedCheck(1)).add(optionsEnableCheck);
    }

    public void featuresChanged(FeatureEvent e) {
    }

    public void layerChanged(LayerEvent e) {
        // Only removing the layer recorded as active on the blackboard hides the viewer. The flag
        // is reset too, so the next toggle shows the viewer again.
        if (e.getType() == LayerEventType.REMOVED) {
            if (e.getLayerable() instanceof Layer) {
                Layer activeLayer = (Layer) context.getWorkbenchContext().getBlackboard().get(ImageViewExtensionDefaults.ACTIVE_LAYER);
                if (activeLayer == e.getLayerable()) {
                    imageViewer.setVisible(false);
                    windowVisible = false;
                }
            }

        }
    }

    public void categoryChanged(CategoryEvent e) {
    }
}
