/*
 * Draws a marker for one feature on the layer view. It paints an orange circle at the feature's
 * coordinate and, if the camera icon loaded, draws the icon centred on that point, rotated by the
 * degrees held in the direction column configured for the active layer. Nothing is painted until
 * setContext and setFeature have both supplied non-null values. The layer config is looked up on
 * every paint from the blackboard map of configs, keyed by the active layer. If the icon fails to
 * load or the coordinate cannot be converted, the error is logged and only the part that needs it
 * is skipped.
 */
package de.soltano.openjump.imageplugin.renderer;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.SimpleRenderer;

import de.soltano.openjump.imageplugin.ImageViewExtensionDefaults;
import de.soltano.openjump.imageplugin.LayerConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * This renders the selected image feature.
 */
public class SelectedImageFeatureRenderer extends SimpleRenderer {

    /**
     * The install plug-in registers the renderer under this same ID.
     */
    public final static String CONTENT_ID = "SELECTED_IMAGE_FEATURE_ID";
    private WorkbenchContext context = null;
    private LayerConfig layerConfig = null;
    private Feature feature = null;
    /**
     * Stays null if reading the resource failed; only the icon is then skipped, and the circle is
     * still drawn.
     */
    private BufferedImage image = null;

    public SelectedImageFeatureRenderer(LayerViewPanel panel) {
        super(CONTENT_ID, panel);
        try {
            this.image = ImageIO.read(this.getClass().getResource(
                    "/de/soltano/openjump/imageplugin/graphics/camera1.png"));
        } catch (IOException ex) {
            Logger.getLogger(SelectedImageFeatureRenderer.class.getName()).log(
                    Level.SEVERE, null, ex);
        }
    }

    @Override
    protected void paint(Graphics2D g) throws Exception {

        if (context != null && feature != null) {

            // Get the active layer
            Layer activeLayer = (Layer) context.getBlackboard().get(
                    ImageViewExtensionDefaults.ACTIVE_LAYER);

            // Get the layerConfig of the layer
            layerConfig = (LayerConfig) ((HashMap) context.getBlackboard().get(
                    ImageViewExtensionDefaults.LAYER_CONFIGS)).get(activeLayer);

            // Load the viewport for converting model to viewPoint
            Viewport viewport = context.getLayerViewPanel().getViewport();

            Point2D point2D = null;

            try {
                // The model coordinate is converted to view pixels; for a point geometry this is
                // the point itself.
                point2D = viewport.toViewPoint(
                        feature.getGeometry(). // Get the geometry
                        getCoordinate());    // and then, get the coordinate
            } catch (NoninvertibleTransformException ex) {
                Logger.getLogger(SelectedImageFeatureRenderer.class.getName()).log(
                        Level.SEVERE, null, ex);
            }

            if (point2D != null) {

                g.setColor(Color.ORANGE);

                g.setStroke(new BasicStroke(2));
                // A 4-by-4 box offset by 2 centres the 4-pixel circle on the point; for example,
                // (100, 50) gives a box starting at (98, 48).
                g.drawOval((int) point2D.getX() - 2,
                        (int) point2D.getY() - 2,
                        4,
                        4);

                if (this.image != null) {

                    AffineTransform at = new AffineTransform();

                    // Moves the icon's top-left corner so that its centre lands on the point. For
                    // a 32×32 icon at (100, 50), the corner goes to (84, 34); odd sizes are halved
                    // with integer division.
                    at.translate(
                            point2D.getX() - this.image.getWidth() / 2,
                            point2D.getY() - this.image.getHeight() / 2);

                    // Any Number rotates the icon, as the options dialog offers Integer and Double
                    // columns. Without one the icon is drawn unrotated.
                    if (layerConfig.getDirectionColumn() != null && feature.getAttribute(
                            layerConfig.
                            getDirectionColumn()) instanceof Number) {

                        double rotation = ((Number) feature.getAttribute(
                                layerConfig.
                                getDirectionColumn())).doubleValue();

                        // Converts degrees to radians, so 90 becomes π/2. The rotation turns about
                        // the icon's centre, so the icon stays centred on the point, and because
                        // screen y points down, positive values turn it clockwise.
                        at.rotate(rotation / 360 * Math.PI * 2,
                                this.image.getWidth() / 2,
                                this.image.getHeight() / 2);

                    } else {
                        // This warning is also logged on every paint when no direction column is
                        // configured at all.
                        Logger.getLogger(SelectedImageFeatureRenderer.class.getName()).log(
                                Level.WARNING, "Rotation attribute was not a Number :-(");
                    }

                    // The panel serves as the image observer.
                    g.drawImage(this.image, at, panel);
                }
            }
        }
    }

    /**
     * Only stores the feature; the change appears at the next paint.
     */
    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    /**
     * Supplies the blackboard and layer view panel that paint reads from; it must be non-null
     * before anything is drawn.
     */
    public void setContext(WorkbenchContext context) {
        this.context = context;
    }

    public WorkbenchContext getContext() {
        return context;
    }
}
