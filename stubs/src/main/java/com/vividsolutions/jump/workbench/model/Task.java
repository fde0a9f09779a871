/* Plain stand-in for the OpenJUMP host: the one task (project) of the workbench. */
package com.vividsolutions.jump.workbench.model;

public class Task {

    private LayerManager layerManager = new LayerManager();

    public LayerManager getLayerManager() {
        return layerManager;
    }
}
