/* Plain stand-in for the OpenJUMP host: a layer's features and their schema. */
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureCollection {

    private FeatureSchema schema;
    private List<Feature> features = new ArrayList<Feature>();

    public FeatureCollection(FeatureSchema schema) {
        this.schema = schema;
    }

    public FeatureSchema getFeatureSchema() {
        return schema;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
