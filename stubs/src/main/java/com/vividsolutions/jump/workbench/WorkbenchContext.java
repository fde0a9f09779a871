/* Plain stand-in for the OpenJUMP host: the workbench, its blackboard and its one task frame. */
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import java.util.HashMap;

public class WorkbenchContext {

    private JUMPWorkbench workbench;
    private HashMap<String, Object> blackboard = new HashMap<String, Object>();

    public WorkbenchContext(JUMPWorkbench workbench) {
        this.workbench = workbench;
    }

    public JUMPWorkbench getWorkbench() {
        return workbench;
    }

    public HashMap<String, Object> getBlackboard() {
        return blackboard;
    }

    public LayerNamePanel getLayerNamePanel() {
        return workbench.getFrame().getTaskFrame().getLayerNamePanel();
    }

    /**
     * Never null here, while OpenJUMP's gives null when no map window is active.
     */
    public LayerViewPanel getLayerViewPanel() {
        return workbench.getFrame().getTaskFrame().getLayerViewPanel();
    }
}
