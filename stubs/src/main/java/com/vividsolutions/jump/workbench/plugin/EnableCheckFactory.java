/* Plain stand-in for the OpenJUMP host: the workbench's common enable checks. */
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;

import javax.swing.JComponent;

public class EnableCheckFactory {

    private WorkbenchContext context;

    public EnableCheckFactory(WorkbenchContext context) {
        this.context = context;
    }

    public EnableCheck createExactlyNLayersMustBeSelectedCheck(final int n) {
        return new EnableCheck() {
            public String check(JComponent component) {
                return context.getLayerNamePanel().getSelectedLayers().length == n
                        ? null : "Exactly " + n + " layer(s) must be selected";
            }
        };
    }

    public EnableCheck createWindowWithLayerViewPanelMustBeActiveCheck() {
        return new EnableCheck() {
            public String check(JComponent component) {
                // This never fails here, as the map panel always exists, while OpenJUMP's fails
                // without an active map window.
                return context.getLayerViewPanel() != null ? null : "A map window must be active";
            }
        };
    }
}
