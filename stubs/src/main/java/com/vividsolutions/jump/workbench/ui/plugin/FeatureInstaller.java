/* Plain stand-in for the OpenJUMP host: puts plug-ins into menus. */
package com.vividsolutions.jump.workbench.ui.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class FeatureInstaller {

    private WorkbenchContext context;

    public FeatureInstaller(WorkbenchContext context) {
        this.context = context;
    }

    /**
     * The item goes into the submenus that menuPath names, made once and shared. Its enable check
     * is asked each time the popup opens; choosing it runs the plug-in.
     */
    public void addPopupMenuPlugin(JPopupMenu popupMenu, final AbstractPlugIn plugin, String[] menuPath,
            String name, boolean checkBox, Icon icon, final EnableCheck enableCheck) {
        JComponent parent = popupMenu;
        for (String menuName : menuPath) {
            parent = submenu(parent, menuName);
        }
        final JMenuItem item = checkBox ? new JCheckBoxMenuItem(name, icon) : new JMenuItem(name, icon);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // This stub builds the plug-in context with four nulls, unlike OpenJUMP, which
                    // takes a full context from the workbench context, so a plug-in that reads
                    // those parts gets null here.
                    plugin.execute(new PlugInContext(context, null, null, null, null));
                } catch (Exception ex) {
                    context.getLayerViewPanel().getContext().handleThrowable(ex);
                }
            }
        });
        parent.add(item);
        popupMenu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                String reason = enableCheck == null ? null : enableCheck.check(item);
                item.setEnabled(reason == null);
                item.setToolTipText(reason);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    private JMenu submenu(JComponent parent, String name) {
        Component[] components = parent instanceof JMenu ? ((JMenu) parent).getMenuComponents() : parent.getComponents();
        for (Component component : components) {
            if (component instanceof JMenu && name.equals(((JMenu) component).getText())) {
                return (JMenu) component;
            }
        }
        JMenu menu = new JMenu(name);
        parent.add(menu);
        return menu;
    }
}
