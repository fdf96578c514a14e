/*
 * Callback that refreshTasks calls with each newly inserted running-task node.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import javax.swing.tree.DefaultMutableTreeNode;

public interface RunningTaskAddedListener {
	void onRunningTaskAdded(DefaultMutableTreeNode node);
}
