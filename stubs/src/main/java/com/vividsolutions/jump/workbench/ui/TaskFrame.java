/* Plain stand-in for the OpenJUMP host: the one task's window part, layer list left and map right. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.Task;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A split pane in the workbench window here, where OpenJUMP's task frame is an internal window of
 * its own.
 */
public class TaskFrame extends JSplitPane {

    private Task task;
    private LayerNamePanel layerNamePanel;
    private LayerViewPanel layerViewPanel;

    public TaskFrame(Task task, JPopupMenu layerNamePopupMenu) {
        this.task = task;
        layerNamePanel = new LayerNamePanel(task.getLayerManager(), layerNamePopupMenu);
        layerViewPanel = new LayerViewPanel(task.getLayerManager());
        setLeftComponent(new JScrollPane(layerNamePanel));
        setRightComponent(layerViewPanel);
        setDividerLocation(180);
    }

    public Task getTask() {
        return task;
    }

    public LayerNamePanel getLayerNamePanel() {
        return layerNamePanel;
    }

    public LayerViewPanel getLayerViewPanel() {
        return layerViewPanel;
    }
}
