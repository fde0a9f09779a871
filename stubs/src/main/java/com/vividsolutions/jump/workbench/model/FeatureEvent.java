/* Plain stand-in for the OpenJUMP host: the stand-in never changes features, so this is never sent. */
package com.vividsolutions.jump.workbench.model;

public class FeatureEvent {
}
