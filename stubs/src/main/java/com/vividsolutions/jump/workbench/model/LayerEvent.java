/* Plain stand-in for the OpenJUMP host: a layer added or removed. */
package com.vividsolutions.jump.workbench.model;

public class LayerEvent {

    private Layer layer;
    private LayerEventType type;

    public LayerEvent(Layer layer, LayerEventType type) {
        this.layer = layer;
        this.type = type;
    }

    public Layer getLayerable() {
        return layer;
    }

    public LayerEventType getType() {
        return type;
    }
}
