/* Plain stand-in for the OpenJUMP host: says why a menu item or button is disabled. */
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.JComponent;

public interface EnableCheck {

    /**
     * null when the component may be enabled, else the reason it is not.
     */
    String check(JComponent component);
}
