/* Plain stand-in for the OpenJUMP host: a layer's file and the properties saved with the project. */
package com.vividsolutions.jump.workbench.model;

import java.util.HashMap;
import java.util.Map;

public class DataSource {

    public static final String FILE_KEY = "File";
    private Map<String, Object> properties = new HashMap<String, Object>();

    public Map<String, Object> getProperties() {
        return properties;
    }
}
