/*
 * Per-layer settings of the image plugin: where the image files lie, which attribute columns give
 * the image name and direction, and a camera name. They also hold the index of the current feature
 * and view options such as the click buffer in pixels. Only setActualFeature notifies listeners,
 * by firing an actualFeature property change; the other setters just store values. Instances live
 * in the shared layer-to-config map and can be restored from a layer's data source properties when
 * a task loads.
 */
package de.soltano.openjump.imageplugin;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LayerConfig {

    /**
     * Built with this config as the source reported in every event.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private String imageFilesPath = "";
    private String imageFileNameColumn = "";
    private String cameraName = "";
    /**
     * Starts as null, while the other text settings start empty, so readers must allow for null.
     */
    private String directionColumn = null;
    /**
     * Index into the active layer's feature list, set by the select tool; 0 by default.
     */
    private int actualFeature = 0;
    private boolean selectFeature = false;
    private boolean panMapIfOutsite = false;
    /**
     * Half the side, in view pixels, of the pick square; the default of 5 gives a square 10 pixels
     * wide.
     */
    private int viewClickBuffer = 5;

    public LayerConfig() {
    }

    /**
     * Leaves the current feature, both flags and the buffer at their defaults.
     */
    public LayerConfig(String imageFilesPath, String imageFileNameColumn, String cameraName, String directionColumn) {
        this.imageFilesPath = imageFilesPath;
        this.imageFileNameColumn = imageFileNameColumn;
        this.cameraName = cameraName;
        this.directionColumn = directionColumn;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(propertyName, pcl);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(propertyName, pcl);
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(pcl);
    }

    public boolean hasPropertyChangeListener(PropertyChangeListener pcl) {
        boolean returnValue = false;
        // getPropertyChangeListeners wraps per-property listeners in a proxy, so this identity
        // match finds only listeners added without a property name.
        PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == pcl) {
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    public String getImageFilesPath() {
        return imageFilesPath;
    }

    public void setImageFilesPath(String imageFilesPath) {
        this.imageFilesPath = imageFilesPath;
    }

    public String getImageFileNameColumn() {
        return imageFileNameColumn;
    }

    public void setImageFileNameColumn(String imageFileNameColumn) {
        this.imageFileNameColumn = imageFileNameColumn;
    }

    public String getDirectionColumn() {
        return directionColumn;
    }

    public void setDirectionColumn(String directionColumn) {
        this.directionColumn = directionColumn;
    }

    public int getActualFeature() {
        return actualFeature;
    }

    public void setActualFeature(int actualFeature) {
        int old = this.actualFeature;
        this.actualFeature = actualFeature;
        // PropertyChangeSupport sends nothing when old and new values are equal, so picking the
        // same feature again does not notify listeners.
        changeSupport.firePropertyChange("actualFeature", old, actualFeature);
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public boolean isSelectFeature() {
        return selectFeature;
    }

    public void setSelectFeature(boolean selectFeature) {
        this.selectFeature = selectFeature;
    }

    public boolean isPanMapIfOutsite() {
        return panMapIfOutsite;
    }

    public void setPanMapIfOutsite(boolean panMapIfOutsite) {
        this.panMapIfOutsite = panMapIfOutsite;
    }

    public int getViewClickBuffer() {
        return viewClickBuffer;
    }

    public void setViewClickBuffer(int viewClickBuffer) {
        this.viewClickBuffer = viewClickBuffer;
    }
}
