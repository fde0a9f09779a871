/* Plain stand-in for the OpenJUMP host: the layer list, with the layer popup on a right click. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.CategoryEvent;
import com.vividsolutions.jump.workbench.model.FeatureEvent;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerEvent;
import com.vividsolutions.jump.workbench.model.LayerEventType;
import com.vividsolutions.jump.workbench.model.LayerListener;
import com.vividsolutions.jump.workbench.model.LayerManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * A flat list in the order layers were added, where OpenJUMP's layer name panel is a tree of
 * categories and layers.
 */
public class LayerNamePanel extends JList<Layer> implements LayerListener {

    private DefaultListModel<Layer> layers = new DefaultListModel<Layer>();

    public LayerNamePanel(LayerManager layerManager, final JPopupMenu popupMenu) {
        setModel(layers);
        layerManager.addLayerListener(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    int row = locationToIndex(e.getPoint());
                    if (row >= 0 && !isSelectedIndex(row)) {
                        setSelectedIndex(row);
                    }
                    popupMenu.show(LayerNamePanel.this, e.getX(), e.getY());
                }
            }
        });
    }

    public Layer[] getSelectedLayers() {
        return getSelectedValuesList().toArray(new Layer[0]);
    }

    public void layerChanged(LayerEvent e) {
        if (e.getType() == LayerEventType.ADDED) {
            layers.addElement(e.getLayerable());
        } else {
            layers.removeElement(e.getLayerable());
        }
    }

    public void featuresChanged(FeatureEvent e) {
    }

    public void categoryChanged(CategoryEvent e) {
    }
}
