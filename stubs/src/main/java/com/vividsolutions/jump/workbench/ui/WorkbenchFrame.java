/* Plain stand-in for the OpenJUMP host: the workbench window, with layer files and projects. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.DataSource;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.openjump.core.model.TaskEvent;
import org.openjump.core.model.TaskListener;

public class WorkbenchFrame extends JFrame {

    private JPopupMenu layerNamePopupMenu = new JPopupMenu();
    private WorkbenchToolBar toolBar;
    private TaskFrame taskFrame = new TaskFrame(new Task(), layerNamePopupMenu);
    private List<TaskListener> taskListeners = new ArrayList<TaskListener>();

    public WorkbenchFrame(WorkbenchContext context) {
        super("OpenJUMP stand-in");
        toolBar = new WorkbenchToolBar(context);
        JMenuItem removeItem = new JMenuItem("Remove layer");
        removeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Layer layer : taskFrame.getLayerNamePanel().getSelectedLayers()) {
                    getLayerManager().remove(layer);
                }
            }
        });
        layerNamePopupMenu.add(removeItem);

        JMenuItem saveItem = new JMenuItem("Save project...");
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showSaveDialog(WorkbenchFrame.this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        saveProject(chooser.getSelectedFile());
                    } catch (IOException ex) {
                        taskFrame.getLayerViewPanel().handleThrowable(ex);
                    }
                }
            }
        });
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(saveItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(taskFrame, BorderLayout.CENTER);
        setSize(900, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public JPopupMenu getLayerNamePopupMenu() {
        return layerNamePopupMenu;
    }

    public WorkbenchToolBar getToolBar() {
        return toolBar;
    }

    public TaskFrame getTaskFrame() {
        return taskFrame;
    }

    public void addTaskListener(TaskListener listener) {
        taskListeners.add(listener);
    }

    private LayerManager getLayerManager() {
        return taskFrame.getTask().getLayerManager();
    }

    /**
     * A project file (.xml) holds the data source properties of each layer, written by
     * saveProject; any other file is a layer file.
     */
    public void open(File file) throws Exception {
        // Layers are read only from this tab-separated text here, while OpenJUMP opens formats
        // such as shapefiles.
        if (!file.getName().endsWith(".xml")) {
            getLayerManager().addLayer(readLayer(file));
            return;
        }
        // A project here is an XMLEncoder list of each layer's data source properties, not an
        // OpenJUMP .jmp project file.
        XMLDecoder decoder = new XMLDecoder(new FileInputStream(file), null, null, getClass().getClassLoader());
        List<Map<String, Object>> layers = (List<Map<String, Object>>) decoder.readObject();
        decoder.close();
        for (Map<String, Object> properties : layers) {
            Layer layer = readLayer(new File((String) properties.get(DataSource.FILE_KEY)));
            layer.getDataSourceQuery().getDataSource().getProperties().putAll(properties);
            getLayerManager().addLayer(layer);
        }
        for (TaskListener listener : taskListeners) {
            listener.taskLoaded(new TaskEvent(taskFrame.getTask()));
        }
    }

    public void saveProject(File file) throws IOException {
        List<Map<String, Object>> layers = new ArrayList<Map<String, Object>>();
        for (Layer layer : getLayerManager().getLayers()) {
            // Only each layer's data source properties are written, so styles, categories and the
            // view are not saved as they are in an OpenJUMP project.
            layers.add(layer.getDataSourceQuery().getDataSource().getProperties());
        }
        XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file));
        encoder.writeObject(layers);
        encoder.close();
    }

    /**
     * Tab-separated text: the first line names the columns as name:TYPE, each further line is one
     * feature, its geometry in WKT.
     */
    private Layer readLayer(File file) throws IOException, ParseException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            FeatureSchema schema = new FeatureSchema();
            for (String column : reader.readLine().split("\t")) {
                String[] nameAndType = column.split(":");
                schema.addAttribute(nameAndType[0], AttributeType.valueOf(nameAndType[1]));
            }
            FeatureCollection features = new FeatureCollection(schema);
            WKTReader wktReader = new WKTReader();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] values = line.split("\t", -1);
                Object[] attributes = new Object[schema.getAttributeCount()];
                for (int i = 0; i < attributes.length; i++) {
                    attributes[i] = parse(schema.getAttributeType(i), values[i], wktReader);
                }
                features.getFeatures().add(new Feature(schema, attributes));
            }
            Layer layer = new Layer(file.getName(), features);
            layer.getDataSourceQuery().getDataSource().getProperties().put(DataSource.FILE_KEY, file.getAbsolutePath());
            return layer;
        } finally {
            reader.close();
        }
    }

    private static Object parse(AttributeType type, String value, WKTReader wktReader) throws ParseException {
        if (value.isEmpty()) {
            return null;
        }
        switch (type) {
            case GEOMETRY:
                return wktReader.read(value);
            case INTEGER:
                return Integer.valueOf(value);
            case DOUBLE:
                return Double.valueOf(value);
            default:
                return value;
        }
    }
}
