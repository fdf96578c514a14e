/*
 * Tree model with a root and two fixed group nodes, running and completed, each holding one child
 * node per DeploymentTaskDTO. refreshTasks brings both groups in line with the new lists. It adds
 * nodes for tasks it has not seen, moves running nodes whose task now appears among the completed,
 * and drops nodes whose task is gone. Tasks are matched with equals. Lookup methods search the
 * direct children of one or both groups.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class DeploymentTaskTreeModel extends DefaultTreeModel {
	private final DefaultMutableTreeNode runningTasksNode;
	private final DefaultMutableTreeNode completedTasksNode;
	private List<DeploymentTaskDTO> runningTasks;

	public DeploymentTaskTreeModel(String runningTasksText, String completedTasksText) {
		// The root's label comes from a message key, and the root is created to allow children.
		super(new DefaultMutableTreeNode(ViewUtil.getMessage("deployment.task.tree.model.root"), true));
		runningTasksNode = new DefaultMutableTreeNode(runningTasksText, true);
		completedTasksNode = new DefaultMutableTreeNode(completedTasksText, true);
		// Running is child 0 and completed is child 1 of the root.
		insertNodeInto(runningTasksNode, (MutableTreeNode)root, 0);
		insertNodeInto(completedTasksNode, (MutableTreeNode)root, 1);
	}

	public void refreshTasks(List<DeploymentTaskDTO> runningTasks, List<DeploymentTaskDTO> completedTasks,
	                         RunningTaskAddedListener runningTaskAddedListener) {
		// For each running task not yet in the tree, a node is appended and the listener is told
		// about it at once. The listener is used only when a node is actually added.
		for (DeploymentTaskDTO task : runningTasks) {
			if (!contains(task, runningTasksNode)) {
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(task);
				insertNodeInto(newNode, runningTasksNode, runningTasksNode.getChildCount());
				nodeStructureChanged(runningTasksNode);
				runningTaskAddedListener.onRunningTaskAdded(newNode);
			}
		}
		for (DeploymentTaskDTO task : completedTasks) {
			if (!contains(task, completedTasksNode)) {
				insertNodeInto(new DefaultMutableTreeNode(task), completedTasksNode, completedTasksNode.getChildCount());
				nodeStructureChanged(completedTasksNode);
			}
		}
		// The children are copied into a list first, because removeNodeFromParent during iteration
		// would change the live child collection being enumerated.
		Enumeration<DefaultMutableTreeNode> defaultMutableTreeNodeEnumeration = (Enumeration) Collections.enumeration(Collections.list(runningTasksNode.children()));
		while (defaultMutableTreeNodeEnumeration.hasMoreElements()) {
			DefaultMutableTreeNode child = defaultMutableTreeNodeEnumeration.nextElement();
			DeploymentTaskDTO childDto = (DeploymentTaskDTO) child.getUserObject();
			for (DeploymentTaskDTO dto : completedTasks) {
				// A running node whose task is now in the completed list is moved, as the same
				// node object, to the end of the completed group.
				if (dto.equals(childDto)) {
					removeNodeFromParent(child);
					insertNodeInto(child, completedTasksNode, completedTasksNode.getChildCount());
					nodeStructureChanged(runningTasksNode);
				}
			}
			// removeNodeFromParent detaches the node from whatever parent it has at this point,
			// which after a move above is the completed group.
			if (!runningTasks.contains(childDto)) {
				removeNodeFromParent(child);
				nodeStructureChanged(runningTasksNode);
			}
		}
		// A second snapshot, taken for the same reason, drops completed nodes whose task is no
		// longer in the completed list.
		defaultMutableTreeNodeEnumeration = (Enumeration) Collections.enumeration(Collections.list(completedTasksNode.children()));
		while (defaultMutableTreeNodeEnumeration.hasMoreElements()) {
			DefaultMutableTreeNode child = defaultMutableTreeNodeEnumeration.nextElement();
			DeploymentTaskDTO childDto = (DeploymentTaskDTO)child.getUserObject();
			if (!completedTasks.contains(childDto)) {
				removeNodeFromParent(child);
				nodeStructureChanged(completedTasksNode);
			}
		}
	}

	/**
	 * Linear search of the direct children using equals on their DTO user objects.
	 */
	private boolean contains(DeploymentTaskDTO task, DefaultMutableTreeNode parent) {
		Enumeration<DefaultMutableTreeNode> children = (Enumeration) parent.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode treeNode = children.nextElement();
			DeploymentTaskDTO treeTask = (DeploymentTaskDTO)treeNode.getUserObject();
			if (treeTask.equals(task)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches only the running group and returns null when the task is not there.
	 */
	public DefaultMutableTreeNode getRunningNodeForTask(DeploymentTaskDTO userObject) {
		DefaultMutableTreeNode node = null;
		if ((node = findNodeForUserObject(runningTasksNode, userObject)) != null) {
			return node;
		}
		return null;
	}

	/**
	 * The running group is searched first, so a task present in both groups yields its running
	 * node.
	 */
	public DefaultMutableTreeNode getNodeForTask(DeploymentTaskDTO userObject) {
		DefaultMutableTreeNode node = null;
		if ((node = findNodeForUserObject(runningTasksNode, userObject)) != null) {
			return node;
		}
		if ((node = findNodeForUserObject(completedTasksNode, userObject)) != null) {
			return node;
		}
		return null;	
	}
	
	private DefaultMutableTreeNode findNodeForUserObject(DefaultMutableTreeNode parentNode, DeploymentTaskDTO userObject) {
		for (int i=0; i<parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			// A null userObject never matches, because equals is called on the stored DTO.
			if (childNode.getUserObject().equals(userObject)) {
				return childNode;
			}
		}
		return null;
	}
}
