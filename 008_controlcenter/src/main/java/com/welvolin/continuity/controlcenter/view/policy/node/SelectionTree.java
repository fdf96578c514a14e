/*
 * Subclasses JTree without adding members beyond a serialVersionUID.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import javax.swing.JTree;

public class SelectionTree extends JTree {

	private static final long serialVersionUID = 1061391629745932636L;

}
