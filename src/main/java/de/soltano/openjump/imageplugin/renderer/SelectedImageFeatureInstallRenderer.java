/*
 * Registers SelectedImageFeatureRenderer under its content ID, using a factory bound to each task
 * frame.
 */
package de.soltano.openjump.imageplugin.renderer;

import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.plugin.InstallRendererPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

public class SelectedImageFeatureInstallRenderer extends InstallRendererPlugIn {

    public SelectedImageFeatureInstallRenderer() {
        super(SelectedImageFeatureRenderer.CONTENT_ID, true);
    }

    @Override
    protected Renderer.Factory createFactory(final TaskFrame frame) {
        return new Renderer.Factory() {

            public Renderer create() {
                // Each renderer starts without a feature or context, so it draws nothing until
                // both are set.
                return new SelectedImageFeatureRenderer(frame.getLayerViewPanel());
            }
        };
    }
}
