/*
 * Shows a configured icon for true Boolean cells and an empty cell for false ones, while other
 * values fall back to default rendering. The icon key passed to the constructor is resolved
 * through ViewUtil.getImage each time a true cell is painted.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 6550020994840358240L;
	
    private String icon;

    public BooleanTableCellRenderer(String icon) {
        this.icon = icon;
    }
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            
        if (value instanceof Boolean) {
            Boolean bool = (Boolean) value;
            // Passing an empty string instead of the Boolean keeps the default renderer from
            // printing true or false beside the icon.
            Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
            
            if (comp instanceof JLabel) {
                JLabel label = (JLabel) comp;
                
                if (bool.booleanValue()) {
                    Image image = ViewUtil.getImage(icon);
                    label.setIcon(new ImageIcon(image));
                } else {
                    label.setIcon(null);
                }
            }

            return comp; 
        }

        // Clearing the icon first stops an icon set for an earlier true cell from showing on a
        // non-Boolean cell.
        setIcon(null);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
