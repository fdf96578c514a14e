/*
 * Renders selection tree rows, taking each row's open, closed and leaf icons from the node's own
 * icon names and greying out shortcuts whose isSupported is false. Icons are loaded through
 * ViewUtil once per name and then cached in a map for later rows. Every tree value is cast to
 * NodeDisplay, so a node that does not implement it fails with a ClassCastException.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SelectionTreeCellRenderer extends DefaultTreeCellRenderer {
    
    private static final long serialVersionUID = 8522665359307258706L;
    /**
     * Icon cache keyed by icon name; it only grows, with one entry for each distinct name seen.
     */
    private Map<String, Icon> icons = new HashMap<String, Icon>();
    
    public SelectionTreeCellRenderer() {}
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
	    boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

	NodeDisplay display = (NodeDisplay)  value;
	
	// The icons are set before the superclass call, because that call picks the leaf, open or
	// closed icon from the leaf and expanded flags while building the label.
	setClosedIcon(display, sel);
	setOpenIcon(display, sel);
	setLeafIcon(display, sel);
	
	Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
	if (display instanceof ShortcutNode) {
	    ShortcutNode shortcutNode = (ShortcutNode)display;
	    // Disabling comes after the superclass call because that call resets the enabled state
	    // from the tree; the renderer is reused, so the next row's call resets it again.
	    if (!shortcutNode.isSupported()) {
	        setEnabled(false);
	        return comp;
	    }
	}
	return comp;
    }
    
    /**
     * The sel flag is not used; the chosen icon depends only on the node.
     */
    private void setOpenIcon(NodeDisplay display, boolean sel) {
        String openIconName = display.getOpenIconName();
	if (!icons.containsKey(openIconName)) {
	    ImageIcon openIcon = ViewUtil.getImage(openIconName);
	    icons.put(openIconName, openIcon);
	    setOpenIcon(openIcon);
	    
	} else {
	    setOpenIcon(icons.get(openIconName));
	}
    }

    private void setClosedIcon(NodeDisplay display, boolean sel) {
        String closedIconName = display.getClosedIconName();
	if (!icons.containsKey(closedIconName)) {
	    ImageIcon closedIcon = ViewUtil.getImage(closedIconName);
	    icons.put(closedIconName, closedIcon);
	    setClosedIcon(closedIcon);
	    
	} else {
	    setClosedIcon(icons.get(closedIconName));
	}
    }

    private void setLeafIcon(NodeDisplay display, boolean sel) {
        String leafIconName = display.getLeafIconName();
	if (!icons.containsKey(leafIconName)) {
	    ImageIcon leafIcon = ViewUtil.getImage(leafIconName);
	    icons.put(leafIconName, leafIcon);
	    setLeafIcon(leafIcon);
	    
	} else {
	    setLeafIcon(icons.get(leafIconName));
	}
    }
}
