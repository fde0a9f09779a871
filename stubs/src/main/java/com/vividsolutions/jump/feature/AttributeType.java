/* Plain stand-in for the OpenJUMP host: the attribute types of the stand-in's layer files. */
package com.vividsolutions.jump.feature;

import org.locationtech.jts.geom.Geometry;

public enum AttributeType {
    GEOMETRY(Geometry.class), STRING(String.class), INTEGER(Integer.class), DOUBLE(Double.class);

    private final Class<?> javaClass;

    AttributeType(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> toJavaClass() {
        return javaClass;
    }
}
