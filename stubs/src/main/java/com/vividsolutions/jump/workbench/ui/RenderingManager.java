/* Plain stand-in for the OpenJUMP host: the renderers a map draws above its layers. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RenderingManager {

    private Map<String, Renderer> renderers = new LinkedHashMap<String, Renderer>();

    public Renderer getRenderer(String contentID) {
        return renderers.get(contentID);
    }

    public void putRenderer(String contentID, Renderer renderer) {
        renderers.put(contentID, renderer);
    }

    Collection<Renderer> getRenderers() {
        return renderers.values();
    }
}
