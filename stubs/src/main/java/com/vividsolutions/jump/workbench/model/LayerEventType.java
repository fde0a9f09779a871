/* Plain stand-in for the OpenJUMP host: what happened to a layer. */
package com.vividsolutions.jump.workbench.model;

public enum LayerEventType {
    ADDED, REMOVED
}
