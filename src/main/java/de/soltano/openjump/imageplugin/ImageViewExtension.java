/*
 * Plugin entry point. On configure it builds the options and image-window plugins and adds both
 * under one submenu of the layer name popup menu. It then installs the selected-feature renderer
 * and puts the feature select tool on the toolbar with its enable check. The options plugin's
 * initialize puts the shared layer config map on the blackboard, which the tool, the toggle plugin
 * and taskLoaded all read later. The extension also listens for tasks: on load, it copies each
 * layer's stored LayerConfig from its data source properties into that shared map.
 */
package de.soltano.openjump.imageplugin;

import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.IMAGE_VIEW_EXTENSION_NAME;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.IMAGE_VIEW_EXTENSION_VERSION;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.LAYER_CONFIGS;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.LAYER_CONFIG_PROJECT_KEY;
import static de.soltano.openjump.imageplugin.ImageViewExtensionDefaults.MENU_NAME;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureInstallRenderer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

import org.openjump.core.model.TaskEvent;
import org.openjump.core.model.TaskListener;

public class ImageViewExtension extends Extension implements TaskListener {

    /**
     * Kept from configure; taskLoaded uses it to reach the blackboard, so configure must run
     * before any task event arrives.
     */
    PlugInContext context = null;

    public void configure(PlugInContext pContext) throws Exception {
        context = pContext;
        FeatureInstaller featureInstaller = context.getFeatureInstaller();

        final JPopupMenu layerNamePopupMenu = context.getWorkbenchContext().getWorkbench().getFrame().getLayerNamePopupMenu();
        final ImageViewOptionsPlugin imageViewOptionsPlugin = new ImageViewOptionsPlugin();
        // This call registers the layer config map on the blackboard, which later readers of
        // LAYER_CONFIGS depend on.
        imageViewOptionsPlugin.initialize(context);
        final ImageViewToggleWindowPlugin imageViewToggleWindowPlugin = new ImageViewToggleWindowPlugin();
        imageViewToggleWindowPlugin.initialize(context);

        // Both entries go into the same MENU_NAME submenu and each keeps its own enable check, so
        // the window toggle also requires the selected layer to have a config.
        featureInstaller.addPopupMenuPlugin(layerNamePopupMenu,
                imageViewToggleWindowPlugin,
                new String[]{MENU_NAME},
                I18N.get("de.soltano.openjump.imageplugin.viewImageWindow"),
                true,
                null,
                imageViewToggleWindowPlugin.createEnableCheck(context.getWorkbenchContext()));

        featureInstaller.addPopupMenuPlugin(layerNamePopupMenu,
                imageViewOptionsPlugin,
                new String[]{MENU_NAME},
                I18N.get("de.soltano.openjump.imageplugin.imageViewOptions"),
                false,
                null,
                imageViewOptionsPlugin.createEnableCheck(context.getWorkbenchContext()));

        SelectedImageFeatureInstallRenderer selectedImageFeatureInstallRenderer = new SelectedImageFeatureInstallRenderer();
        // The renderer installer gets a context that carries only the workbench context; every
        // other part is null.
        selectedImageFeatureInstallRenderer.initialize(new PlugInContext(context.getWorkbenchContext(), null, null, null, null));

        FeatureSelectTool featureSelectTool = new FeatureSelectTool(context.getWorkbenchContext());
        AbstractButton featureSelectToolButton = context.getWorkbenchContext().getWorkbench().getFrame()
            .getToolBar().addCursorTool(featureSelectTool).getButton();
        // The toolbar button follows the tool's own enable check, so it is greyed out until a view
        // is active and the active layer has a config.
        context.getWorkbenchContext().getWorkbench().getFrame().getToolBar()
            .setEnableCheck(featureSelectToolButton, featureSelectTool.createEnableCheck(context.getWorkbenchContext()));

        // Registers for task events so that taskLoaded runs whenever a project is loaded.
        context.getWorkbenchFrame().addTaskListener(this);
    }

    @Override
    public String getName() {
        return IMAGE_VIEW_EXTENSION_NAME;
    }

    @Override
    public String getVersion() {
        return IMAGE_VIEW_EXTENSION_VERSION;
    }

    /**
     * Nothing to do for a new task; configs are restored only when a saved task is loaded.
     */
    public void taskAdded(TaskEvent e) {
    }

    public void taskLoaded(TaskEvent e) {
        HashMap<Layer, LayerConfig> layerConfigs = (HashMap<Layer, LayerConfig>) context.getWorkbenchContext().getBlackboard().get(LAYER_CONFIGS);

        // Every layer of the loaded task is scanned, and a config found for a layer replaces any
        // entry the map already holds for it.
        Iterator layers = e.getTask().getLayerManager().getLayers().iterator();
        while (layers.hasNext()) {
            Layer layer = (Layer) layers.next();
            // A layer without a data source has no stored config.
            if (layer.getDataSourceQuery() == null) {
                continue;
            }
            Map properties = layer.getDataSourceQuery().getDataSource().getProperties();
            // The instanceof test also skips layers with no entry under the key, since null fails
            // it.
            if (properties.get(LAYER_CONFIG_PROJECT_KEY) instanceof LayerConfig) {
                layerConfigs.put(layer, (LayerConfig) properties.get(LAYER_CONFIG_PROJECT_KEY));
            }
        }
    }
}
