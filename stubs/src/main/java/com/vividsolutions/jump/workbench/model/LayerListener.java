/* Plain stand-in for the OpenJUMP host: told when layers change. */
package com.vividsolutions.jump.workbench.model;

public interface LayerListener {

    void featuresChanged(FeatureEvent e);

    void layerChanged(LayerEvent e);

    void categoryChanged(CategoryEvent e);
}
