/* Plain stand-in for the OpenJUMP host: the toolbar with the cursor tools and their enable checks. */
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * Unlike OpenJUMP, which groups its cursor tool buttons so that choosing one tool deselects the
 * others, this stub adds ungrouped toggle buttons, so several can stay selected at once.
 */
public class WorkbenchToolBar extends JToolBar {

    private WorkbenchContext context;
    private List<ToolConfig> toolConfigs = new ArrayList<ToolConfig>();

    public WorkbenchToolBar(WorkbenchContext context) {
        this.context = context;
        // The checks are asked again while the program runs, so a button enables as soon as its
        // check passes.
        new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        }).start();
    }

    public ToolConfig addCursorTool(final SpecifyFeaturesTool tool) {
        final JToggleButton button = new JToggleButton(tool.getIcon());
        button.setToolTipText(tool.getName());
        button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                context.getLayerViewPanel().setCurrentCursorTool(button.isSelected() ? tool : null);
            }
        });
        add(button);
        ToolConfig toolConfig = new ToolConfig(tool, button);
        toolConfigs.add(toolConfig);
        return toolConfig;
    }

    public void setEnableCheck(AbstractButton button, EnableCheck enableCheck) {
        for (ToolConfig toolConfig : toolConfigs) {
            if (toolConfig.button == button) {
                toolConfig.enableCheck = enableCheck;
            }
        }
    }

    private void updateEnabledState() {
        for (ToolConfig toolConfig : toolConfigs) {
            String reason = toolConfig.enableCheck == null ? null : toolConfig.enableCheck.check(toolConfig.button);
            toolConfig.button.setEnabled(reason == null);
            toolConfig.button.setToolTipText(reason == null ? toolConfig.tool.getName() : reason);
        }
    }

    public static class ToolConfig {

        private SpecifyFeaturesTool tool;
        private AbstractButton button;
        private EnableCheck enableCheck = null;

        ToolConfig(SpecifyFeaturesTool tool, AbstractButton button) {
            this.tool = tool;
            this.button = button;
        }

        public AbstractButton getButton() {
            return button;
        }
    }
}
