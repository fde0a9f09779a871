/* Plain stand-in for the OpenJUMP host: a map tool that finds the features under a click. */
package com.vividsolutions.jump.workbench.ui.cursortool;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.Viewport;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

public abstract class SpecifyFeaturesTool extends MouseAdapter {

    private LayerViewPanel panel = null;
    private Coordinate modelDestination = null;
    private int viewClickBuffer = 2;
    private Shape shape = null;

    public void activate(LayerViewPanel panel) {
        this.panel = panel;
    }

    public LayerViewPanel getPanel() {
        return panel;
    }

    /**
     * The last click in model coordinates, null before one.
     */
    public Coordinate getModelDestination() {
        return modelDestination;
    }

    public void setViewClickBuffer(int viewClickBuffer) {
        this.viewClickBuffer = viewClickBuffer;
    }

    /**
     * This stub ends a gesture on a single click; OpenJUMP's tool also lets a drag specify
     * features by a box.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            modelDestination = panel.getViewport().toModelCoordinate(e.getPoint());
            gestureFinished();
        } catch (Exception ex) {
            panel.getContext().handleThrowable(ex);
        }
    }

    /**
     * For each layer with a hit, the features whose geometry meets the square of the click buffer
     * around the last click.
     */
    protected Map<Layer, List<Feature>> layerToSpecifiedFeaturesMap() throws NoninvertibleTransformException {
        Viewport viewport = panel.getViewport();
        Point2D click = viewport.toViewPoint(modelDestination);
        Geometry square = new GeometryFactory().toGeometry(new Envelope(
                viewport.toModelCoordinate(new Point2D.Double(click.getX() - viewClickBuffer, click.getY() - viewClickBuffer)),
                viewport.toModelCoordinate(new Point2D.Double(click.getX() + viewClickBuffer, click.getY() + viewClickBuffer))));
        Map<Layer, List<Feature>> layerToFeatures = new HashMap<Layer, List<Feature>>();
        // This stub tests every layer and every feature against the square, whether or not the
        // layer is visible, unlike OpenJUMP, which only searches the visible layers.
        for (Layer layer : panel.getLayerManager().getLayers()) {
            List<Feature> features = new ArrayList<Feature>();
            for (Feature feature : layer.getFeatureCollectionWrapper().getFeatures()) {
                if (feature.getGeometry().intersects(square)) {
                    features.add(feature);
                }
            }
            if (!features.isEmpty()) {
                layerToFeatures.put(layer, features);
            }
        }
        return layerToFeatures;
    }

    protected void redrawShape() throws Exception {
        shape = getShape();
        panel.repaint();
    }

    /**
     * Called by the map after its renderers.
     */
    public void drawShape(Graphics2D g) {
        if (shape != null) {
            g.setColor(Color.RED);
            g.draw(shape);
        }
    }

    protected abstract void gestureFinished() throws Exception;

    protected Shape getShape() throws Exception {
        return null;
    }

    public abstract Icon getIcon();

    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }

    public abstract String getName();
}
