/* Plain stand-in for the OpenJUMP host: the map, which draws the layers, the renderers and the tool. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.CategoryEvent;
import com.vividsolutions.jump.workbench.model.FeatureEvent;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEvent;
import com.vividsolutions.jump.workbench.model.LayerListener;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.NoninvertibleTransformException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import org.locationtech.jts.awt.PointShapeFactory;
import org.locationtech.jts.awt.ShapeWriter;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;

public class LayerViewPanel extends JPanel implements LayerListener {

    private LayerManager layerManager;
    private Viewport viewport = new Viewport(this);
    private RenderingManager renderingManager = new RenderingManager();
    private SpecifyFeaturesTool cursorTool = null;

    public LayerViewPanel(LayerManager layerManager) {
        this.layerManager = layerManager;
        setBackground(Color.WHITE);
        layerManager.addLayerListener(this);
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Zooms about the point under the mouse, which stays where it is.
                try {
                    Coordinate c = viewport.toModelCoordinate(e.getPoint());
                    Envelope view = viewport.getEnvelopeInModelCoordinates();
                    double factor = Math.pow(1.25, e.getWheelRotation());
                    viewport.zoom(new Envelope(c.x - (c.x - view.getMinX()) * factor, c.x + (view.getMaxX() - c.x) * factor,
                            c.y - (c.y - view.getMinY()) * factor, c.y + (view.getMaxY() - c.y) * factor));
                } catch (NoninvertibleTransformException ex) {
                    handleThrowable(ex);
                }
            }
        });
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public RenderingManager getRenderingManager() {
        return renderingManager;
    }

    /**
     * The panel is its own context: errors are logged.
     */
    public LayerViewPanel getContext() {
        return this;
    }

    public void handleThrowable(Throwable t) {
        // Errors only go to the log here, while OpenJUMP's panel passes them to the workbench,
        // which shows them to the user.
        Logger.getLogger(LayerViewPanel.class.getName()).log(Level.SEVERE, null, t);
    }

    /**
     * The tool gets the map's mouse events; null leaves the map without a tool.
     */
    public void setCurrentCursorTool(SpecifyFeaturesTool tool) {
        // This takes only a SpecifyFeaturesTool here, where OpenJUMP's takes any cursor tool.
        if (cursorTool != null) {
            removeMouseListener(cursorTool);
            removeMouseMotionListener(cursorTool);
        }
        cursorTool = tool;
        if (tool != null) {
            tool.activate(this);
            addMouseListener(tool);
            addMouseMotionListener(tool);
        }
        setCursor(tool != null ? tool.getCursor() : Cursor.getDefaultCursor());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // Every feature of every layer is outlined in one blue, points as 8-pixel circles, while
        // OpenJUMP draws each layer with its own style.
        ShapeWriter shapeWriter = new ShapeWriter(viewport, new PointShapeFactory.Circle(8));
        g2.setColor(Color.BLUE);
        for (Layer layer : layerManager.getLayers()) {
            for (Feature feature : layer.getFeatureCollectionWrapper().getFeatures()) {
                g2.draw(shapeWriter.toShape(feature.getGeometry()));
            }
        }
        for (Renderer renderer : renderingManager.getRenderers()) {
            renderer.render(g2);
        }
        if (cursorTool != null) {
            cursorTool.drawShape(g2);
        }
    }

    /**
     * Shows all layers whenever one is added or removed.
     */
    public void layerChanged(LayerEvent e) {
        Envelope extent = new Envelope();
        for (Layer layer : layerManager.getLayers()) {
            for (Feature feature : layer.getFeatureCollectionWrapper().getFeatures()) {
                extent.expandToInclude(feature.getGeometry().getEnvelopeInternal());
            }
        }
        if (!extent.isNull()) {
            double margin = Math.max(extent.getWidth(), extent.getHeight()) / 10;
            extent.expandBy(margin > 0 ? margin : 1);
            viewport.zoom(extent);
        }
        repaint();
    }

    public void featuresChanged(FeatureEvent e) {
    }

    public void categoryChanged(CategoryEvent e) {
    }
}
