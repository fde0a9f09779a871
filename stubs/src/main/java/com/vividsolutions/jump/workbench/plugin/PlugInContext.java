/* Plain stand-in for the OpenJUMP host: what a plug-in sees of the workbench. */
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

/**
 * The stand-in has one task frame, so every answer comes from the workbench context and the other
 * arguments are not kept.
 */
public class PlugInContext {

    private WorkbenchContext workbenchContext;

    public PlugInContext(WorkbenchContext workbenchContext, Task task, Object outputFrame,
            LayerNamePanel layerNamePanel, LayerViewPanel layerViewPanel) {
        this.workbenchContext = workbenchContext;
    }

    public WorkbenchContext getWorkbenchContext() {
        return workbenchContext;
    }

    public WorkbenchFrame getWorkbenchFrame() {
        return workbenchContext.getWorkbench().getFrame();
    }

    public FeatureInstaller getFeatureInstaller() {
        return new FeatureInstaller(workbenchContext);
    }

    public LayerViewPanel getLayerViewPanel() {
        return workbenchContext.getLayerViewPanel();
    }

    public LayerNamePanel getLayerNamePanel() {
        return workbenchContext.getLayerNamePanel();
    }

    public LayerManager getLayerManager() {
        return getWorkbenchFrame().getTaskFrame().getTask().getLayerManager();
    }
}
