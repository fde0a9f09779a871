/*
 * Base class for the plug-in's workbench tests. Each test writes wide.png (400 by 200), tall.jpg
 * (100 by 300) and a three-point photo layer into a temporary folder. It then starts a workbench
 * on that layer and selects it. The rule below runs the whole test, its @Before and @After methods
 * included, on the event dispatch thread, so helpers can drive menus, dialogs and the map
 * directly, and pump lets queued events run while a test waits. The plug-in's state is reached
 * through the renderer's context and its blackboard.
 */
package de.soltano.openjump.imageplugin;

import static org.junit.Assert.assertTrue;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import de.soltano.openjump.imageplugin.gui.ImageComponent;
import de.soltano.openjump.imageplugin.gui.ImageViewer;
import de.soltano.openjump.imageplugin.gui.OptionsDialog;
import de.soltano.openjump.imageplugin.renderer.SelectedImageFeatureRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Starts the stand-in workbench on a layer of three photo points, as a user does, and runs each
 * test on the event dispatch thread.
 */
public abstract class WorkbenchTestCase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Rule
    public TestRule onEventThread = new TestRule() {
        public Statement apply(final Statement base, Description description) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    // A Throwable cannot leave run, so it is kept in this array and rethrown once
                    // invokeAndWait returns, which fails the test on JUnit's thread as usual.
                    final Throwable[] failure = new Throwable[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                base.evaluate();
                            } catch (Throwable t) {
                                failure[0] = t;
                            }
                        }
                    });
                    if (failure[0] != null) {
                        throw failure[0];
                    }
                }
            };
        }
    };

    /**
     * A test that restarts the workbench reassigns this, so closeWorkbench disposes of the current
     * one.
     */
    protected JUMPWorkbench workbench;
    protected Layer layer;

    @Before
    public void startWorkbench() throws Exception {
        image("wide.png", 400, 200);
        image("tall.jpg", 100, 300);
        // Feature 0 names wide.png as written. Feature 1 names tall without an extension, so the
        // viewer has to add one. Feature 2 names a file that is never written. The columns are
        // location, file, note, heading and direction.
        workbench = JUMPWorkbench.start(new String[]{layerFile("photos.txt",
                "POINT (0 0)\twide.png\ta\t45\t45.0",
                "POINT (100 0)\ttall\tb\t45\t45.0",
                "POINT (100 100)\tmissing\tc\t45\t45.0").getPath()});
        layer = layer(0);
        select(layer);
    }

    @After
    public void closeWorkbench() {
        workbench.getFrame().dispose();
    }

    protected File layerFile(String name, String... lines) throws IOException {
        File file = new File(temp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        // The header lists name:TYPE pairs, and each row follows after a newline with
        // tab-separated values in header order, so the file has no trailing newline.
        out.write("location:GEOMETRY\tfile:STRING\tnote:STRING\theading:INTEGER\tdirection:DOUBLE".getBytes("UTF-8"));
        for (String line : lines) {
            out.write(("\n" + line).getBytes("UTF-8"));
        }
        out.close();
        return file;
    }

    protected void image(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The format name is the text after the last dot, for example png for wide.png and jpg for
        // tall.jpg.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), new File(temp.getRoot(), name));
    }

    protected Layer layer(int index) {
        return workbench.getFrame().getTaskFrame().getTask().getLayerManager().getLayers().get(index);
    }

    /**
     * Selects that layer alone, or none for null.
     */
    protected void select(Layer selected) {
        workbench.getFrame().getTaskFrame().getLayerNamePanel().setSelectedValue(selected, false);
    }

    protected LayerViewPanel panel() {
        return workbench.getFrame().getTaskFrame().getLayerViewPanel();
    }

    /**
     * The plug-in hands the workbench context to the renderer when a menu item is chosen.
     */
    protected WorkbenchContext context() {
        return ((SelectedImageFeatureRenderer) panel().getRenderingManager().getRenderer(SelectedImageFeatureRenderer.CONTENT_ID)).getContext();
    }

    protected LayerConfig config(Layer configured) {
        // Gives null when the map holds no entry for that layer.
        return ((HashMap<Layer, LayerConfig>) context().getBlackboard().get(ImageViewExtensionDefaults.LAYER_CONFIGS)).get(configured);
    }

    /**
     * The item of the "Image View" submenu, after the layer popup has asked its enable checks.
     */
    protected JMenuItem item(String key) {
        JPopupMenu popup = workbench.getFrame().getLayerNamePopupMenu();
        popup.show(workbench.getFrame().getTaskFrame().getLayerNamePanel(), 0, 0);
        popup.setVisible(false);
        // Items are matched by their localized labels. A JMenu's items sit in its popup menu, not
        // among its child components, so the search goes on in getPopupMenu.
        JMenu menu = find(popup, JMenu.class, I18N.get("de.soltano.openjump.imageplugin.imageView"));
        return find(menu.getPopupMenu(), JMenuItem.class, I18N.get(key));
    }

    protected void choose(String key) {
        item(key).doClick(0);
    }

    /**
     * Opens the options dialog of the selected layer, lets the filler work on it while it is shown
     * and closes it with OK.
     */
    protected void options(final Filler filler) {
        // The test holds the event thread, so this runnable is queued first and runs only once the
        // dialog shown by choose dispatches events itself.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OptionsDialog dialog = null;
                // If several options dialogs are visible, the last one in the window list is used.
                for (Window window : Window.getWindows()) {
                    if (window instanceof OptionsDialog && window.isVisible()) {
                        dialog = (OptionsDialog) window;
                    }
                }
                try {
                    filler.fill(all(dialog, JTextField.class), all(dialog, JComboBox.class), find(dialog, JCheckBox.class, null));
                } finally {
                    // OK is pressed in finally so the dialog closes, and choose returns, even when
                    // the filler throws.
                    find(dialog, AbstractButton.class, I18N.get("de.soltano.openjump.imageplugin.gui.ok")).doClick(0);
                }
            }
        });
        choose("de.soltano.openjump.imageplugin.imageViewOptions");
    }

    protected interface Filler {

        /**
         * texts holds the image folder and then the camera name, columns holds the image column
         * and then the direction column, and moveMap is the dialog's only check box.
         */
        void fill(List<JTextField> texts, List<JComboBox> columns, JCheckBox moveMap);
    }

    /**
     * Sets the selected layer up as a user does: image folder, camera "Cam", a direction column and
     * whether the map moves.
     */
    protected void setUpLayer(final String directionColumn, final boolean moveMap) {
        options(new Filler() {
            public void fill(List<JTextField> texts, List<JComboBox> columns, JCheckBox moveMapBox) {
                // The folder is the temporary one holding the images. The image column box is left
                // as the dialog offers it, and a null direction column means none.
                texts.get(0).setText(temp.getRoot().getPath());
                texts.get(1).setText("Cam");
                columns.get(1).setSelectedItem(directionColumn);
                moveMapBox.setSelected(moveMap);
            }
        });
    }

    protected ImageViewer viewer() {
        // The viewer is owned by the workbench frame; this returns null while no viewer exists.
        for (Window window : workbench.getFrame().getOwnedWindows()) {
            if (window instanceof ImageViewer) {
                return (ImageViewer) window;
            }
        }
        return null;
    }

    protected ImageComponent imageComponent() {
        return find(viewer(), ImageComponent.class, null);
    }

    protected Point2D viewPoint(int feature) throws Exception {
        // Converts the feature's model coordinate to a pixel of the map panel, which is where a
        // click on the feature must land.
        return panel().getViewport().toViewPoint(layer.getFeatureCollectionWrapper().getFeatures().get(feature).getGeometry().getCoordinate());
    }

    /**
     * The map as painted, with the layers, the renderers and the tool.
     */
    protected BufferedImage paintMap() {
        // Painted off screen at the panel's current size, so the pixel read in iconAt matches what
        // is shown.
        BufferedImage image = new BufferedImage(panel().getWidth(), panel().getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel().paint(g);
        g.dispose();
        return image;
    }

    /**
     * Whether the camera icon covers the point (dx, dy) away from the feature's view point.
     */
    protected boolean iconAt(int feature, int dx, int dy) throws Exception {
        Point2D point = viewPoint(feature);
        // Any pixel that is not white counts as icon, so this relies on the map being otherwise
        // blank there. The view point is truncated to whole pixels before dx and dy are added.
        return paintMap().getRGB((int) point.getX() + dx, (int) point.getY() + dy) != Color.WHITE.getRGB();
    }

    /**
     * Lets the event queue run, so timers fire, while the test holds the event thread.
     */
    protected static void pump(int millis) {
        // The secondary loop keeps dispatching events on this thread until the one-shot timer
        // exits it after millis. enter returns false if the loop could not start, which fails the
        // test.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        Timer timer = new Timer(millis, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loop.exit();
            }
        });
        timer.setRepeats(false);
        timer.start();
        assertTrue(loop.enter());
    }

    protected static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Searches depth first, adding a match before its own children, so find returns the first
        // match in that order; subclasses of the type match too.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    /**
     * The first component of that type, and with that text if it is a button or menu item.
     */
    protected static <T> T find(Container container, Class<T> type, String text) {
        for (T component : all(container, type)) {
            // The cast to AbstractButton happens only when a text is given, so any component type
            // can be searched with a null text.
            if (text == null || text.equals(((AbstractButton) component).getText())) {
                return component;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }
}
