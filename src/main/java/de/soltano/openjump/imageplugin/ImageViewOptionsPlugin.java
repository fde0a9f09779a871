/*
 * A layer popup action opens the options dialog for the one selected layer and creates an empty
 * LayerConfig for it on first use. Its map is the one shared through the blackboard, so configs
 * made here are the ones the tool, the image window and the renderer look up.
 */
package de.soltano.openjump.imageplugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import de.soltano.openjump.imageplugin.gui.OptionsDialog;
import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureRenderer;

import java.util.HashMap;

public class ImageViewOptionsPlugin extends AbstractPlugIn {

    /**
     * This same map instance goes on the blackboard in initialize, so entries added here are seen
     * by every reader of LAYER_CONFIGS.
     */
    HashMap<Layer, LayerConfig> layerConfigs = new HashMap<Layer, LayerConfig>();
    OptionsDialog optionsDialog = null;

    public ImageViewOptionsPlugin() {
    }

    @Override
    public void initialize(PlugInContext pcontext) throws Exception {
        pcontext.getWorkbenchContext().getBlackboard().put(ImageViewExtensionDefaults.LAYER_CONFIGS, layerConfigs);
        // Built once and reused for every layer; execute hands it the layer and config before
        // showing it.
        optionsDialog = new OptionsDialog(pcontext.getWorkbenchFrame(), true);
    }

    public boolean execute(PlugInContext pcontext) throws Exception {
        // When the layer view's renderer for this content ID is the plugin's renderer, it gets the
        // workbench context before the dialog opens.
        Renderer renderer = pcontext.getLayerViewPanel().getRenderingManager().getRenderer(SelectedImageFeatureRenderer.CONTENT_ID);
        if (renderer instanceof SelectedImageFeatureRenderer) {
            ((SelectedImageFeatureRenderer) renderer).setContext(pcontext.getWorkbenchContext());
        }

        LayerConfig layerConfig;

        // The enable check demands exactly one selected layer, so index 0 is that layer.
        Layer selectedLayer = pcontext.getLayerNamePanel().getSelectedLayers()[0];
        if (layerConfigs.containsKey(selectedLayer)) {
            layerConfig = layerConfigs.get(selectedLayer);
        } else {
            // A new config starts with defaults (empty path and columns, buffer 5) and is stored
            // before the dialog opens.
            layerConfig = new LayerConfig();
            layerConfigs.put(selectedLayer, layerConfig);
        }

        if (optionsDialog != null) {
            optionsDialog.setLayer(selectedLayer);
            optionsDialog.setLayerConfig(layerConfig);
            optionsDialog.setVisible(true);
        }

        return true;
    }

    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        return new MultiEnableCheck().add(checkFactory.createExactlyNLayersMustBeSelectedCheck(1));
    }
}
