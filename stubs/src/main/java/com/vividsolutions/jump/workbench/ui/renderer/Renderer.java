/* Plain stand-in for the OpenJUMP host: something the map draws above its layers. */
package com.vividsolutions.jump.workbench.ui.renderer;

import java.awt.Graphics2D;

public interface Renderer {

    void render(Graphics2D g);

    interface Factory {

        Renderer create();
    }
}
