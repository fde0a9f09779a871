/* Plain stand-in for the OpenJUMP host: turns model coordinates into the map's pixels and back. */
package com.vividsolutions.jump.workbench.ui;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

import org.locationtech.jts.awt.PointTransformation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;

/**
 * Shows the model around a centre at a scale in pixels per model unit; y grows upwards in the
 * model and downwards on the screen.
 */
public class Viewport implements PointTransformation {

    private JComponent panel;
    private Coordinate centre = new Coordinate(0, 0);
    private double scale = 1;

    public Viewport(JComponent panel) {
        this.panel = panel;
    }

    private AffineTransform getModelToViewTransform() {
        AffineTransform transform = AffineTransform.getTranslateInstance(panel.getWidth() / 2d, panel.getHeight() / 2d);
        transform.scale(scale, -scale);
        transform.translate(-centre.x, -centre.y);
        return transform;
    }

    /**
     * Declares the exception as OpenJUMP's does, which the plug-in catches.
     */
    public Point2D toViewPoint(Coordinate modelCoordinate) throws NoninvertibleTransformException {
        return getModelToViewTransform().transform(new Point2D.Double(modelCoordinate.x, modelCoordinate.y), null);
    }

    public Coordinate toModelCoordinate(Point2D viewPoint) throws NoninvertibleTransformException {
        Point2D modelPoint = getModelToViewTransform().inverseTransform(viewPoint, null);
        return new Coordinate(modelPoint.getX(), modelPoint.getY());
    }

    public Envelope getEnvelopeInModelCoordinates() throws NoninvertibleTransformException {
        return new Envelope(toModelCoordinate(new Point2D.Double(0, 0)),
                toModelCoordinate(new Point2D.Double(panel.getWidth(), panel.getHeight())));
    }

    /**
     * Shows the whole envelope, in the middle of the map.
     */
    public void zoom(Envelope modelEnvelope) {
        centre = modelEnvelope.centre();
        scale = Math.min(panel.getWidth() / modelEnvelope.getWidth(), panel.getHeight() / modelEnvelope.getHeight());
        panel.repaint();
    }

    public void transform(Coordinate modelCoordinate, Point2D viewPoint) {
        getModelToViewTransform().transform(new Point2D.Double(modelCoordinate.x, modelCoordinate.y), viewPoint);
    }
}
