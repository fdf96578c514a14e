/*
 * Renders each tree row with icons chosen by the row's node. The value is cast to NodeDisplay,
 * which gives an icon name for the closed, open and leaf states. Each name is loaded through
 * ViewUtil once and kept in a per-renderer map. All three icons are set before the call to
 * DefaultTreeCellRenderer, which then picks one of them from the expanded and leaf flags.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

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
	 * Cache of loaded icons keyed by icon name, so a name shared by several nodes or states loads
	 * its image only once for this renderer.
	 */
	private Map<String,Icon> icons = new HashMap<String,Icon>();
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		
		// Every value in the tree must implement NodeDisplay; any other value throws
		// ClassCastException here.
		NodeDisplay display = (NodeDisplay) value;
		
		setClosedIcon(display, sel);
		setOpenIcon(display, sel);
		setLeafIcon(display, sel);
		
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}



	private void setOpenIcon(NodeDisplay display, boolean sel) {
		String openIconName = display.getOpenIconName();
		
		if (!icons.containsKey(openIconName)) {
			ImageIcon openIcon = new ImageIcon(ViewUtil.getImage(openIconName));
			icons.put(openIconName, openIcon);
			setOpenIcon(openIcon);
		}
		else {
			setOpenIcon(icons.get(openIconName));
		}
	}

	private void setClosedIcon(NodeDisplay display, boolean sel) {
		
		String closedIconName = display.getClosedIconName();
		
		if (!icons.containsKey(closedIconName)) {
			ImageIcon closedIcon = new ImageIcon(ViewUtil.getImage(closedIconName));
			icons.put(closedIconName, closedIcon);
			setClosedIcon(closedIcon);
		}
		else {
			setClosedIcon(icons.get(closedIconName));
		}
	}

	private void setLeafIcon(NodeDisplay display, boolean sel) {
		String leafIconName = display.getLeafIconName();
		
		if (!icons.containsKey(leafIconName)) {
			ImageIcon leafIcon = new ImageIcon(ViewUtil.getImage(leafIconName));
			icons.put(leafIconName, leafIcon);
			setLeafIcon(leafIcon);
		}
		else {
			setLeafIcon(icons.get(leafIconName));
		}
	}

}
