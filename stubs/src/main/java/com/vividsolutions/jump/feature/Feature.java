/* Plain stand-in for the OpenJUMP host: one row of a layer, its geometry among its attributes. */
package com.vividsolutions.jump.feature;

import org.locationtech.jts.geom.Geometry;

public class Feature {

    private static int lastID = 0;
    private final int id = ++lastID;
    private FeatureSchema schema;
    private Object[] attributes;

    public Feature(FeatureSchema schema, Object[] attributes) {
        this.schema = schema;
        this.attributes = attributes;
    }

    public int getID() {
        return id;
    }

    public Geometry getGeometry() {
        return (Geometry) attributes[schema.getGeometryIndex()];
    }

    /**
     * null for a name the schema doesn't hold.
     */
    public Object getAttribute(String name) {
        int index = schema.getAttributeIndex(name);
        return index < 0 ? null : attributes[index];
    }
}
