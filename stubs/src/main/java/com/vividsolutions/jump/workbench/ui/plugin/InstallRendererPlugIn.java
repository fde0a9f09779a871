/* Plain stand-in for the OpenJUMP host: installs a renderer in the task frame's map. */
package com.vividsolutions.jump.workbench.ui.plugin;

import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

public abstract class InstallRendererPlugIn {

    private String contentID;

    /**
     * The stand-in draws every renderer above the layers, so aboveLayerables is not kept.
     */
    public InstallRendererPlugIn(String contentID, boolean aboveLayerables) {
        this.contentID = contentID;
    }

    public void initialize(PlugInContext context) throws Exception {
        // The stand-in has one task frame, so installing there reaches every task frame.
        TaskFrame frame = context.getWorkbenchFrame().getTaskFrame();
        frame.getLayerViewPanel().getRenderingManager().putRenderer(contentID, createFactory(frame).create());
    }

    protected abstract Renderer.Factory createFactory(TaskFrame frame);
}
