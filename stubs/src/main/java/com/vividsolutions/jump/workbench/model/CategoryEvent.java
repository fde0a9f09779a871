/* Plain stand-in for the OpenJUMP host: the stand-in has no categories, so this is never sent. */
package com.vividsolutions.jump.workbench.model;

public class CategoryEvent {
}
