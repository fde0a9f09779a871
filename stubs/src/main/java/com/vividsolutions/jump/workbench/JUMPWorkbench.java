/* Plain stand-in for the OpenJUMP host: the start, which opens the workbench and loads the plug-in. */
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

import de.soltano.openjump.imageplugin.ImageViewExtension;

import java.io.File;

import javax.swing.SwingUtilities;

public class JUMPWorkbench {

    private WorkbenchContext context = new WorkbenchContext(this);
    private WorkbenchFrame frame = new WorkbenchFrame(context);

    public WorkbenchFrame getFrame() {
        return frame;
    }

    public static void main(final String[] args) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    start(args);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
    }

    /**
     * Configures the plug-in as OpenJUMP does at start-up, shows the window, then opens the layer
     * files or the project file that args name.
     */
    public static JUMPWorkbench start(String[] args) throws Exception {
        JUMPWorkbench workbench = new JUMPWorkbench();
        new ImageViewExtension().configure(new PlugInContext(workbench.context, null, null, null, null));
        workbench.frame.setVisible(true);
        for (String arg : args) {
            workbench.frame.open(new File(arg));
        }
        return workbench;
    }
}
