/*
 * Checks that ImageComponent turns a wide image a quarter turn and paints it whole into the
 * swapped size.
 */
package de.soltano.openjump.imageplugin.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageComponentTest {

    @Test
    public void quarterTurnOfAWideImageShowsItWhole() {
        BufferedImage wide = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = wide.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.BLUE);
        g.fillRect(200, 0, 200, 200);
        g.dispose();

        ImageComponent component = new ImageComponent();
        component.setImage(wide);
        component.rotateImage(1);
        // 200 by 400 is the 400 by 200 image with width and height swapped, as the viewer's rotate
        // button sets it.
        component.setImageSize(200, 400);

        BufferedImage shown = new BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB);
        g = shown.createGraphics();
        component.paintComponent(g);
        g.dispose();
        // A clockwise quarter turn puts the left (red) half on top and the right (blue) one below.
        for (int x : new int[]{2, 197}) {
            // Points 2 pixels in from both side edges, near the top and the bottom, catch a wrong
            // turn as well as a cut-off image.
            assertEquals(Color.RED.getRGB(), shown.getRGB(x, 2));
            assertEquals(Color.BLUE.getRGB(), shown.getRGB(x, 397));
        }
    }
}
