/* Plain stand-in for the OpenJUMP host: the layers of the one task, and who listens to them. */
package com.vividsolutions.jump.workbench.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers form one flat list here, where OpenJUMP's layer manager holds them in categories.
 */
public class LayerManager {

    private List<Layer> layers = new ArrayList<Layer>();
    private List<LayerListener> listeners = new ArrayList<LayerListener>();

    public List<Layer> getLayers() {
        return layers;
    }

    public void addLayerListener(LayerListener listener) {
        listeners.add(listener);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
        fireLayerChanged(layer, LayerEventType.ADDED);
    }

    public void remove(Layer layer) {
        layers.remove(layer);
        fireLayerChanged(layer, LayerEventType.REMOVED);
    }

    private void fireLayerChanged(Layer layer, LayerEventType type) {
        LayerEvent event = new LayerEvent(layer, type);
        for (LayerListener listener : new ArrayList<LayerListener>(listeners)) {
            listener.layerChanged(event);
        }
    }
}
