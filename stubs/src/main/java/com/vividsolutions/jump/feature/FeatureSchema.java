/* Plain stand-in for the OpenJUMP host: the names and types of a layer's attributes. */
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureSchema {

    private List<String> names = new ArrayList<String>();
    private List<AttributeType> types = new ArrayList<AttributeType>();

    public void addAttribute(String name, AttributeType type) {
        names.add(name);
        types.add(type);
    }

    public int getAttributeCount() {
        return names.size();
    }

    public String getAttributeName(int index) {
        return names.get(index);
    }

    public AttributeType getAttributeType(int index) {
        return types.get(index);
    }

    /**
     * -1 where the schema has no such attribute.
     */
    public int getAttributeIndex(String name) {
        return names.indexOf(name);
    }

    public int getGeometryIndex() {
        return types.indexOf(AttributeType.GEOMETRY);
    }
}
