/*
 * Acts as the parentless root of the file selection tree. It holds volume nodes followed by
 * shortcut nodes and keeps both lists index-aligned with the volume and shortcut arrays of the
 * policy's selection element. setPolicyDocument builds the child nodes from an existing selection,
 * or creates the policy and selection when they are absent, and it runs before any mutation
 * because every insert and remove also edits that selection. Tree indices treat the two lists as
 * one sequence: volumes take 0 up to the volume count minus one and shortcuts follow, so
 * getChildAt, getIndex, insert and remove all shift shortcut positions by the volume count.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PolicyType;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;
import com.welvolin.policy.VolumeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SelectionRootNode implements MutableTreeNode, NodeDisplay, SelectionNodeInfo {
    
    /**
     * Child volumes in the same order as the selection's volume array; a list position doubles as
     * the array index for removeVolume and insertNewVolume.
     */
    private List<VolumeNode> volumeNodes = new ArrayList<VolumeNode>();
    /**
     * Child shortcuts, aligned with the selection's shortcut array the same way; in tree order
     * they come after all volumes.
     */
    private List<ShortcutNode> shortcutNodes = new ArrayList<ShortcutNode>();
    private static final String NAME = ViewUtil.getMessage("fileselection.tree.selectionroot");

    private PolicyDocument policyDocument;
    /**
     * Selection element that node mutations are mirrored into; only setPolicyDocument assigns it.
     */
    private SelectionType selection;
    
    public SelectionRootNode(PolicyDocument policyDocument) {
	setPolicyDocument(policyDocument);
    }
    /**
     * Rebuilds the children from the document, dropping the old nodes first so a second call does
     * not append to the previous tree. When the policy or its selection is missing, an empty one
     * is created in the document and the tree starts with no children.
     */
    public void setPolicyDocument(PolicyDocument policyDocument) {
	volumeNodes.clear();
	shortcutNodes.clear();
	
	this.policyDocument = policyDocument;
	
	if (policyDocument.getPolicy() == null) {
	    // TODO is this correct
	    PolicyType pol = policyDocument.addNewPolicy();
	    selection = pol.addNewSelection();
	    
	} else if (policyDocument.getPolicy().getSelection() == null) {
	    selection = policyDocument.getPolicy().addNewSelection();
	    
	} else {
	    selection = policyDocument.getPolicy().getSelection();
	    
	    for (VolumeType vol : selection.getVolumeArray()) {
		VolumeNode node = new VolumeNode(vol);
		// Each wrapper gets this root as its parent so getParent and removeFromParent work from
		// the child's side.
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
    public String getName() {
	return NAME;
    }
    
    // TODO - is there anything else we can put in here?

    @Override
    public boolean isIncluded() {
	return false;
    }
    
    @Override
    public boolean isExcluded() {
	return false;
    }
    
    @Override
    public void setIncluded(boolean include) {
    }
    @Override
    public boolean hasIgnoreExclusion() {
	return false;
    }
    @Override
    public boolean contains(IgnoreExclusionNode ignore) {
	return true;
    }
    
    @Override
    public String getSelectedIconName() {
	return "policy.selection.selectiontree.root.selected";
    }
    @Override
    public String getOpenIconName() {
	return "policy.selection.selectiontree.root.closed";
    }
    @Override
    public String getClosedIconName() {
	return "policy.selection.selectiontree.root.open";
    }  
    @Override
    public String getLeafIconName() {
	return "policy.selection.selectiontree.root.leaf";
    }
    
    @Override
    public String getDisplayName() {
        return getName();
    }
    @Override
    public boolean contains(FilterNode filter) {
        return false;
    }
    
    public boolean containsVolume(VolumeNode volume) {
	return volumeNodes.contains(volume);
    }
    
    public boolean containsShortcut(ShortcutNode shortcut) {
	return shortcutNodes.contains(shortcut);
    }
    
    @Override
    public int getInsertIndex(FilterNode node) {
	throw new UnsupportedOperationException();
    }
    
    @Override
    public int getInsertIndex(IgnoreExclusionNode path) {
	throw new UnsupportedOperationException();
    }

    /**
     * Finds the position that keeps shortcut names ascending, because ShortcutNode.compareTo
     * reverses name order and a positive result means the existing node's name is greater. With
     * shortcuts B and D and two volumes, inserting C passes B, stops at D with i = 1, and returns
     * tree index 3.
     */
    public int getInsertIndex(ShortcutNode snode) {
	int i = 0;
	for (ShortcutNode vnode : shortcutNodes) {
	    if (snode.compareTo(vnode) > 0) {
		break;
	    }
	    i++;
	}
	return i + volumeNodes.size();
    }
    
    /**
     * Same scan as for shortcuts, ordered by VolumeNode.compareTo, but it returns a position
     * within the volume list alone because volumes start at tree index 0.
     */
    public int getInsertIndex(VolumeNode vol) {
	
	int i = 0;
	for (VolumeNode vnode : volumeNodes) {
	    if (vol.compareTo(vnode) > 0) {
		break;
	    }
	    i++;
	}
	return i;
    }
    
    /**
     * The index is a volume-list position, not a tree index; the node and the selection element at
     * that position are removed together.
     */
    public void removeVolumeNode(int index) {
	volumeNodes.remove(index);
	selection.removeVolume(index);
    }
    public void removeShortcutNode(int index) {
	shortcutNodes.remove(index);
	selection.removeShortcut(index);
    }
    
    
    /**
     * The index is a volume-list position; the new selection element is created at the same
     * position and handed to the node so its later edits write to it.
     */
    public void insertVolumeNode(int index, VolumeNode node) {
	volumeNodes.add(index, node);
	VolumeType volume = selection.insertNewVolume(index);
	volume.setName(node.getName());
	volume.setInclude(node.isIncluded());
	node.setVolumeType(volume);
    }

    /**
     * The index is a shortcut-list position, not a tree index; the node's name string is looked up
     * as a ShortcutNameType value for the new element.
     */
    public void insertShortcutNode(int index, ShortcutNode node) {
	shortcutNodes.add(index, node);
	ShortcutType shortcut = selection.insertNewShortcut(index);
	shortcut.setAllowFilters(node.getAllowsChildren());
	shortcut.setName(ShortcutNameType.Enum.forString(node.getName()));
	node.setShortcutType(shortcut);
    }
    
    /**
     * Appends at the end of both the volume list and the selection array, not at a sorted
     * position, and copies only the name into the new element.
     */
    public void addVolumeNode(VolumeNode node) {
	node.setParent(this);
	volumeNodes.add(node);
	VolumeType vol = selection.addNewVolume();
	vol.setName(node.getName());
	node.setVolumeType(vol);
    }
    
    /**
     * Takes a tree index, so a shortcut is shifted down by the volume count: with three volumes, a
     * shortcut inserted at tree index 4 lands at shortcut position 1. Any child that is not a
     * ShortcutNode is cast to VolumeNode.
     */
    @Override
    public void insert(MutableTreeNode child, int index) {
	child.setParent(this);
	if (child instanceof ShortcutNode) {
	    insertShortcutNode(index - volumeNodes.size(), (ShortcutNode)child);
	} else {
	    insertVolumeNode(index, (VolumeNode)child);
	}
    }
    /**
     * Maps a tree index the same way getChildAt does: any index at or past the volume count
     * removes a shortcut.
     */
    @Override
    public void remove(int index) {
	if ((index >= volumeNodes.size()) || (volumeNodes.size() == 0)) {
	    index -= volumeNodes.size();
	    removeShortcutNode(index);
	    
	} else {
	    removeVolumeNode(index);
	}
    }
    /**
     * Reads the list position before removing the node so that the selection element at the same
     * position is removed too; a node not found in the list leaves the selection unchanged.
     */
    @Override
    public void remove(MutableTreeNode node) {
	if (node instanceof VolumeNode) {
	    int index = volumeNodes.indexOf(node);
	    if (index >= 0) {
		selection.removeVolume(index);
	    }
	    volumeNodes.remove(node);
	} else {
	    int index = shortcutNodes.indexOf(node);
	    if (index >= 0) {
		selection.removeShortcut(index);
	    }
	    shortcutNodes.remove(node);
	}
    }
    @Override
    public void removeFromParent() {
	// NOP
    }
    @Override
    public void setParent(MutableTreeNode shortcutRootNode) {
	// NOP
    }
    /**
     * Takes over another root's node lists by reference; the selection element and document stay
     * this root's own.
     */
    @Override
    public void setUserObject(Object object) {
	SelectionRootNode newRoot = (SelectionRootNode)object;
	
	shortcutNodes = newRoot.shortcutNodes;
	volumeNodes = newRoot.volumeNodes;
    }

    public void addShortcutNode(ShortcutNode node) {
	node.setParent(this);
	shortcutNodes.add(node);
	
	ShortcutType shortcut = selection.addNewShortcut();
	shortcut.setName(ShortcutNameType.Enum.forString(node.getName()));
	node.setShortcutType(shortcut);
    }
    /**
     * Empties only the node lists; the selection element keeps its volumes and shortcuts.
     */
    public void clear() {
	volumeNodes.clear();
	shortcutNodes.clear();
    }
     
    /**
     * Returns the live list, so changes made through it do not reach the selection element.
     */
    public List<ShortcutNode> getShortcutNodes() {
        return shortcutNodes;
    }
    public void setShortcutNodes(List<ShortcutNode> shortcutNodes) {
        this.shortcutNodes = shortcutNodes;
    }
    
    public List<VolumeNode> getVolumeNodes() {
	return volumeNodes;
    }
    public void setVolumeNodes(List<VolumeNode> volumeNodes) {
	this.volumeNodes = volumeNodes;
    }
    /**
     * Walks volumes first and then shortcuts, through getChildAt.
     */
    @Override
    public Enumeration children() {
	return new SelectionEnumeration();
    }
    
    class SelectionEnumeration implements Enumeration {

	/**
	 * Starts before the first child; nextElement increments and then reads, and both methods read
	 * the current child count.
	 */
	private int index = -1;

	public SelectionEnumeration() {}

	public boolean hasMoreElements() {
	    if (index + 1 < getChildCount()) {
		return true;
	    } else {
		return false;
	    }
	}

	public Object nextElement() {
	    index++;
	    return getChildAt(index);
	}
    }
    @Override
    public boolean getAllowsChildren() {
        return true;
    }
    /**
     * With two volumes and three shortcuts, index 1 returns the second volume and index 3 returns
     * shortcuts.get(1).
     */
    @Override
    public TreeNode getChildAt(int childIndex) {
	if ((childIndex >= volumeNodes.size()) || (volumeNodes.size() == 0)) {
	    childIndex -= volumeNodes.size();
	    return shortcutNodes.get(childIndex);
	} else {
	    return volumeNodes.get(childIndex);
	}
    }
    
    @Override
    public int getChildCount() {
	return volumeNodes.size() + shortcutNodes.size();
    }
    
    /**
     * Shortcuts are offset by the volume count, mirroring getChildAt; any node that is not a
     * ShortcutNode is looked up among the volumes.
     */
    @Override
    public int getIndex(TreeNode node) {
	if (node instanceof ShortcutNode) {
	    return shortcutNodes.indexOf(node) + volumeNodes.size();
	} else {
	    return volumeNodes.indexOf(node);
	}
    }
    @Override
    public TreeNode getParent() {
	return null;
    }
    @Override
    public boolean isLeaf() {
	return getChildCount() == 0;
    }
    /**
     * Compares the shared static NAME, so any two roots are equal and share one hash code.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	}
	if (obj instanceof SelectionRootNode) {
	    SelectionRootNode other = (SelectionRootNode)obj;
	    return this.getName().equals(other.getName());
	} 
	return false;
    }
    @Override
    public int hashCode() {
	return this.getName().hashCode();
    }
    @Override
    public String toString() {
        return getName();
    }
    @Override
    public List<File> browseFrom() {
	return null;
    }
    @Override
    public boolean isLocked() {
	return false;
    }
}
