/* Plain stand-in for the OpenJUMP host: checks asked in order, the first reason wins. */
package com.vividsolutions.jump.workbench.plugin;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class MultiEnableCheck implements EnableCheck {

    private List<EnableCheck> checks = new ArrayList<EnableCheck>();

    public MultiEnableCheck add(EnableCheck check) {
        checks.add(check);
        return this;
    }

    public String check(JComponent component) {
        for (EnableCheck check : checks) {
            String reason = check.check(component);
            if (reason != null) {
                return reason;
            }
        }
        return null;
    }
}
