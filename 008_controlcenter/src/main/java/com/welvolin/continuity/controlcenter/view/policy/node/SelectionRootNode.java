/*
 * Root of the selection tree, mirroring the selection element of a policy document. Its children
 * share one index space: volume nodes come first at positions 0 to v-1, then shortcut nodes from v
 * onward. setPolicyDocument creates a missing policy or selection element and builds child nodes
 * from existing volumes and shortcuts. The insert, add and remove methods change the node lists
 * and the selection arrays together, so a node's list position must match its element's position
 * in the selection.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PolicyType;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;
import com.welvolin.policy.VolumeType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SelectionRootNode implements MutableTreeNode, NodeDisplay,
		SelectionNodeInfo {
	private List<VolumeNode> volumeNodes = new ArrayList<VolumeNode>();
	private List<ShortcutNode> shortcutNodes = new ArrayList<ShortcutNode>();
	/**
	 * Looked up once when the class loads and shared by every root.
	 */
	private final static String NAME = ViewUtil
			.getMessage("selectionRootNode.selection");

	private PolicyDocument policyDocument;
	private SelectionType selection;
	
	public SelectionRootNode(PolicyDocument policyDocument) {
		this.setPolicyDocument(policyDocument);
	}

	public void setPolicyDocument(PolicyDocument policyDocument) {
		// The lists are cleared first so that replacing the document does not keep nodes from the
		// old one; a newly created selection is empty, so no children are built for it.
		this.volumeNodes.clear();
		this.shortcutNodes.clear();
		this.policyDocument = policyDocument;
		if (policyDocument.getPolicy() == null) {
			PolicyType pol = policyDocument.addNewPolicy();
			selection = pol.addNewSelection();
		} else {
			if (policyDocument.getPolicy().getSelection() == null) {
				selection = policyDocument.getPolicy().addNewSelection();
			} else {
				this.selection = policyDocument.getPolicy().getSelection();
				for (VolumeType vol : selection.getVolumeArray()) {
					VolumeNode node = new VolumeNode(vol);

					node.setParent(this);
					volumeNodes.add(node);
				}
				for (ShortcutType sh : selection.getShortcutArray()) {
					ShortcutNode node = new ShortcutNode(sh);

					node.setParent(this);
					shortcutNodes.add(node);
				}

			}
		}
	}

	public String getName() {
		return NAME;
	}

	public boolean isIncluded() {
		return false;
	}

	public boolean isExcluded() {
		return false;
	}

	public void setIncluded(boolean included) {
	}

	public boolean hasIgnoreExclusion() {
		return false;
	}

	public boolean contains(IgnoreExclusionNode node) {
		return true;
	}

	public String getSelectedIconName() {
		return "policy.selection.selectiontree.root.selected";
	}

	public String getOpenIconName() {
		return "policy.selection.selectiontree.root.closed";
	}

	public String getClosedIconName() {
		return "policy.selection.selectiontree.root.open";
	}

	public String getLeafIconName() {
		return "policy.selection.selectiontree.root.leaf";
	}

	public String getDisplayName() {
		return getName();
	}

	public boolean contains(FilterNode node) {
		return false;
	}

	public boolean containsVolume(VolumeNode node) {
		return volumeNodes.contains(node);
	}

	public boolean containsShortcut(ShortcutNode node) {
		return shortcutNodes.contains(node);
	}

	public int getInsertIndex(FilterNode node) {
		throw new UnsupportedOperationException();
	}

	public int getInsertIndex(IgnoreExclusionNode node) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Stops at the first existing shortcut for which node.compareTo returns a positive value, or
	 * appends at the end, then adds the volume count to get a tree index; with 2 volumes and a
	 * stop at shortcut 1 it returns 3.
	 */
	public int getInsertIndex(ShortcutNode node) {
		int i = 0;
		for (ShortcutNode vnode : shortcutNodes) {
			if (node.compareTo(vnode) > 0) {
				break;
			}
			i++;
		}
		return i + volumeNodes.size();
	}

	/**
	 * Volumes come first, so the list position found is already the tree index.
	 */
	public int getInsertIndex(VolumeNode node) {
		int i = 0;
		for (VolumeNode vnode : volumeNodes) {
			if (node.compareTo(vnode) > 0) {
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * The node and the selection element are removed at the same position, so the two stay
	 * aligned.
	 */
	public void removeVolumeNode(int index) {
		volumeNodes.remove (index);
		this.selection.removeVolume(index);
	}

	public void removeShortcutNode(int index) {
		shortcutNodes.remove(index);
		this.selection.removeShortcut(index);	
	}

	/**
	 * The index is a position in the volume list, not a tree index. The new element gets the
	 * node's name and include flag, and the parent is set by the caller.
	 */
	public void insertVolumeNode(int index, VolumeNode node) {
		volumeNodes.add(index, node);

		VolumeType volume = this.selection.insertNewVolume(index);
		volume.setName(node.getName());
		volume.setInclude(node.isIncluded());
		node.setVolumeType(volume);

	}

	public void insertShortcutNode(int index, ShortcutNode node) {
		shortcutNodes.add(index, node);

		ShortcutType shortcut = this.selection.insertNewShortcut(index);
		// The shortcut element's allowFilters comes from the node's getAllowsChildren.
		shortcut.setAllowFilters(node.getAllowsChildren());
		shortcut.setName(ShortcutNameType.Enum.forString(node.getName()));
		node.setShortcutType(shortcut);

	}

	/**
	 * Appends at the end of both the list and the selection; only the name is copied into the new
	 * volume element.
	 */
	public void addVolumeNode(VolumeNode node) {
		node.setParent(this);
		volumeNodes.add(node);

		VolumeType vol = this.selection.addNewVolume();
		vol.setName(node.getName());
		node.setVolumeType(vol);

	}

	/**
	 * Converts a tree index to a list position: with 2 volumes, tree index 4 for a shortcut
	 * becomes shortcut position 2. Any child that is not a ShortcutNode is cast to VolumeNode.
	 */
	public void insert(MutableTreeNode child, int index) {
		child.setParent(this);
		if (child instanceof ShortcutNode) {
			insertShortcutNode(index - volumeNodes.size(), (ShortcutNode) child);
		} else {
			insertVolumeNode(index, (VolumeNode) child);
		}
	}

	/**
	 * Indices below the volume count remove a volume; otherwise the volume count is subtracted, so
	 * with 2 volumes index 3 removes shortcut 1.
	 */
	public void remove(int index) {
		if (index < volumeNodes.size() && volumeNodes.size() != 0) {
			removeVolumeNode(index);
		} else {
			index -= volumeNodes.size();
			removeShortcutNode(index);
		}
	}

	public void remove(MutableTreeNode node) {
		if (node instanceof VolumeNode) {
			// The position is found through equals before the node is removed, so the matching
			// selection element goes too; a node that is not found leaves the selection unchanged.
			int index = volumeNodes.indexOf(node);
			if (index >= 0) {
				this.selection.removeVolume(index);
			}
			volumeNodes.remove (node);
		} else {
			int index = this.shortcutNodes.indexOf(node);
			if (index >= 0) {
				this.selection.removeShortcut(index);
			}
			this.shortcutNodes.remove(node);
		}

	}

	/**
	 * The root never has a parent, so these are no-ops and getParent returns null.
	 */
	@Override
	public void removeFromParent() {

	}

	@Override
	public void setParent(MutableTreeNode newParent) {

	}

	@Override
	public void setUserObject(Object object) {
		// Takes the other root's lists by reference; this root's selection element and document
		// stay as they are.
		SelectionRootNode newRoot = (SelectionRootNode) object;
		this.shortcutNodes = newRoot.shortcutNodes;
		this.volumeNodes = newRoot.volumeNodes;
	}
	public void addShortcutNode(ShortcutNode node) {
		node.setParent(this);
		shortcutNodes.add(node);
		
		ShortcutType shortcut = this.selection.addNewShortcut();
		shortcut.setName(ShortcutNameType.Enum.forString(node.getName()));
		node.setShortcutType (shortcut);
		
	}

	/**
	 * Only the node lists are cleared; the selection element keeps its volumes and shortcuts.
	 */
	public void clear() {
		volumeNodes.clear();
		shortcutNodes.clear();
		
	}

	public List<ShortcutNode> getShortcutNodes() {
		return shortcutNodes;
	}

	/**
	 * Replaces a list without touching the selection, so callers must keep it aligned with the
	 * selection arrays themselves.
	 */
	public void setShortcutNodes(List<ShortcutNode> shortcutNodes) {
		this.shortcutNodes = shortcutNodes;
	}

	public List<VolumeNode> getVolumeNodes() {
		return volumeNodes;
	}

	public void setVolumeNodes(List<VolumeNode> volumeNodes) {
		this.volumeNodes = volumeNodes;
	}

	
	public Enumeration children() {
		return new SelectionEnumeration();
	}

	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Maps a tree index back to a list: volumes first, then shortcuts offset by the volume count.
	 */
	public TreeNode getChildAt(int childIndex) {
		if (childIndex < volumeNodes.size() && volumeNodes.size() != 0)
			return volumeNodes.get(childIndex);
		else {
			childIndex -= volumeNodes.size();
			return shortcutNodes.get(childIndex);

		}
	}

	public int getChildCount() {
		return volumeNodes.size() + shortcutNodes.size();
	}

	/**
	 * A shortcut's position is shifted past the volumes; a volume that is not found gives -1.
	 */
	public int getIndex(TreeNode node) {
		if (node instanceof ShortcutNode)
			return shortcutNodes.indexOf(node) + volumeNodes.size();
		else
			return volumeNodes.indexOf(node);
	}

	public TreeNode getParent() {
		return null;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	class SelectionEnumeration implements Enumeration {
		private int index = -1;

		public boolean hasMoreElements() {
			return index + 1 < getChildCount();
		}

		public Object nextElement() {
			index++;
			return getChildAt(index);
		}

	}
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Every root has the same constant name, so any two roots compare equal and share one hash
		// code.
		if (obj instanceof SelectionRootNode) {
			final SelectionRootNode other = (SelectionRootNode) obj;
			return getName ().equals (other.getName());
		}
		return false;
	}
	@Override
	public int hashCode() {
		return (getName()).hashCode ();
	}
	@Override
	public String toString() {
		return getName();
	}
}
