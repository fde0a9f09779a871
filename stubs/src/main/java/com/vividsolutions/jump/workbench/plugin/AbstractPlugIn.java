/* Plain stand-in for the OpenJUMP host: what a menu item runs. */
package com.vividsolutions.jump.workbench.plugin;

public abstract class AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {
    }

    public abstract boolean execute(PlugInContext context) throws Exception;
}
