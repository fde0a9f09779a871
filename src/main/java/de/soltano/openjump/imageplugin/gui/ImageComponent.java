/*
 * A Swing component that shows one BufferedImage at a chosen size, optionally turned by whole
 * quadrants. setImage, scaleImage and rotateImage all end in setImageSize, which rebuilds the
 * cached scaledImage from the untouched original, sets the preferred size, revalidates and
 * repaints. paintComponent only draws that cache. The width and height fields hold the requested
 * display size and are shared by every path.
 */
package de.soltano.openjump.imageplugin.gui;

import de.soltano.openjump.imageplugin.I18N;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class ImageComponent extends JComponent
{
    private BufferedImage image = null;
    private Image scaledImage = null;
    private int width = 0;
    private int height = 0;
    private AffineTransform affineTransform = null;
    private AffineTransformOp affineTransformOp = null;

    @Override
    protected void paintComponent(Graphics g)
    {
        // Nothing is drawn until an image is set and both sizes are positive.
        if (this.image != null && this.width > 0 && this.height > 0)
        {
            try
            {
                g.drawImage(this.scaledImage, 0, 0, null);
            }
            catch (OutOfMemoryError oome)
            {
                // Dropping the cached image lets it be collected before asking for a collection.
                this.scaledImage = null;
                System.gc();
                Logger.getLogger(ImageComponent.class.getName()).log(Level.SEVERE, "Image scale too big, OOME :-(\n{0}", oome.getMessage());
                // The dialog is queued on the event thread rather than opened inside the paint
                // call.
                SwingUtilities.invokeLater(new Runnable()
                            {

                                public void run()
                                {
                                    JOptionPane.showMessageDialog(ImageComponent.this,
                                            I18N.get("de.soltano.openjump.imageplugin.gui.ImageComponent.not-enough-memory-for-image-scaling"),
                                            I18N.get("de.soltano.openjump.imageplugin.gui.ImageComponent.memory-problem"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                // retry at half the size
                scaleImage(50);
            }
        }
    }

    /**
     * Keeps the current display size, so the initial 0x0 becomes the image's own size, and
     * discards any previous rotation.
     */
    public void setImage(BufferedImage image)
    {
        this.image = image;
        this.affineTransform = null;
        this.affineTransformOp = null;
        setImageSize(this.width, this.height);
    }

    /**
     * The factor is a percentage, truncated by the int cast: 640x480 at 50 gives 320.0x240.0, so
     * 320x240 is returned.
     */
    public int[] scaleImage(int scaleFactor)
    {
        this.width = (int) (this.width / 100d * scaleFactor);
        this.height = (int) (this.height / 100d * scaleFactor);
        setImageSize(this.width, this.height);

        return new int[]
                {
                    this.width, this.height
                };
    }

    public void setImageSize(int width, int height)
    {
        // a size of 0x0 means the original image size
        if (width == 0 && height == 0 && this.image != null)
        {
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        }
        else
        {
            this.width = width;
            this.height = height;
        }

        // Without an image only the size is stored and scaledImage is left as it was.
        if (this.image != null)
        {
            // Compared with the unrotated original, so at original size the rotation is applied
            // without any rescaling.
            if (this.image.getWidth() == this.width
                    && this.image.getHeight() == this.height)
            {
                if (this.affineTransformOp != null)
                {
                    System.out.println("pre: "+this.image.getWidth()+"\t"+this.image.getHeight());
                    this.scaledImage = this.affineTransformOp.filter(this.image, null);
                    System.out.println("post:"+this.scaledImage.getWidth(null)+"\t"+this.scaledImage.getHeight(null));
                }
                else
                {
                    this.scaledImage = this.image;
                }
            }
            else
            {
                // SCALE_FAST rescales the rotated or plain image to exactly width x height.
                if (this.affineTransformOp != null)
                    this.scaledImage = this.affineTransformOp.filter(this.image, null).getScaledInstance(this.width, this.height, Image.SCALE_FAST);
                else
                    this.scaledImage = this.image.getScaledInstance(this.width, this.height, Image.SCALE_FAST);
            }
        }

        setPreferredSize(new Dimension(this.width, this.height));

        revalidate();
        repaint();
    }

    public void rotateImage(int numquadrants)
    {
        // Needs an image to be set. Each call starts a new rotation about the image centre rather
        // than adding to the previous one, so calling it twice with 1 still gives one quadrant.
        // The turned image is shifted back to the origin, so no part of it is cut off.
        this.affineTransform = AffineTransform.getQuadrantRotateInstance(numquadrants, this.image.getWidth() / 2, this.image.getHeight() / 2);
        // The rotated bounds can start at negative coordinates. For a 200x100 image turned one
        // quadrant about (100,50), they start at (50,-50), so the translation below is (-50,50).
        Rectangle2D bounds = new AffineTransformOp(this.affineTransform, AffineTransformOp.TYPE_BICUBIC).getBounds2D(this.image);
        // preConcatenate applies the shift after the rotation.
        this.affineTransform.preConcatenate(AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY()));

        // Bicubic interpolation, reapplied at the current display size.
        this.affineTransformOp = new AffineTransformOp(this.affineTransform, AffineTransformOp.TYPE_BICUBIC);
        setImageSize(this.width, this.height);
    }

    /**
     * Returns the requested display width, not the laid-out bounds.
     */
    @Override
    public int getWidth()
    {
        return this.width;
    }

    @Override
    public int getHeight()
    {
        return this.height;
    }

    /**
     * 0 when no image is set.
     */
    public int getImageOriginalWidth()
    {
        return (this.image != null ? this.image.getWidth() : 0);
    }

    public int getImageOriginalHeight()
    {
        return (this.image != null ? this.image.getHeight() : 0);
    }
}
