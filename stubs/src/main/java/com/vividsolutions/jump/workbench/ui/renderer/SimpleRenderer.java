/* Plain stand-in for the OpenJUMP host: a renderer that paints straight onto its map. */
package com.vividsolutions.jump.workbench.ui.renderer;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import java.awt.Graphics2D;

public abstract class SimpleRenderer implements Renderer {

    protected LayerViewPanel panel;

    /**
     * The stand-in keeps renderers under their content ID in the rendering manager, not here.
     */
    public SimpleRenderer(String contentID, LayerViewPanel panel) {
        this.panel = panel;
    }

    public void render(Graphics2D g) {
        try {
            paint(g);
        } catch (Exception ex) {
            panel.getContext().handleThrowable(ex);
        }
    }

    protected abstract void paint(Graphics2D g) throws Exception;
}
