/* Plain stand-in for the OpenJUMP host: a named layer of features read from a file. */
package com.vividsolutions.jump.workbench.model;

import com.vividsolutions.jump.feature.FeatureCollection;

public class Layer {

    private String name;
    private FeatureCollection features;
    private DataSourceQuery dataSourceQuery = new DataSourceQuery();

    public Layer(String name, FeatureCollection features) {
        this.name = name;
        this.features = features;
    }

    public String getName() {
        return name;
    }

    public FeatureCollection getFeatureCollectionWrapper() {
        return features;
    }

    public DataSourceQuery getDataSourceQuery() {
        return dataSourceQuery;
    }

    @Override
    public String toString() {
        return name;
    }
}
