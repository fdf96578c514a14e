/*
 * Plain JTree subclass with no added behaviour, giving the selection tree its own type.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import javax.swing.JTree;

public class SelectionTree extends JTree {

    private static final long serialVersionUID = 1061391629745932636L;

}
