/* Plain stand-in for the OpenJUMP host: a plug-in the workbench configures at start-up. */
package com.vividsolutions.jump.workbench.plugin;

public abstract class Extension {

    public abstract void configure(PlugInContext context) throws Exception;

    public abstract String getName();

    public abstract String getVersion();
}
