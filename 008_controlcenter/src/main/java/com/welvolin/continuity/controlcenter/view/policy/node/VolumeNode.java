/*
 * Tree node for one volume entry in a selection policy, or for the catch-all "Any Volume" entry.
 * Given a VolumeType from the policy model, the constructor builds ignore-exclusion and filter
 * child nodes into the inherited lists, and the protected add and remove overrides edit that model
 * object directly. The anyVolume flag changes the name, the display label and the sort position,
 * and it decides whether the include flag can change. Equality and hashing work from getName.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.FilterRefDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.VolumeType;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class VolumeNode extends AbstractCompositeFilterNode implements MutableTreeNode, NodeDisplay, Comparable<VolumeNode>, SelectionNodeInfo {
	private VolumeType volumeType;
	private SelectionRootNode parent;
	private String volume;
	private boolean included = true;
	/**
	 * Set by the no-argument constructor or by a model name matching "Any Volume"; while it is
	 * true, getName ignores the volume field.
	 */
	private boolean anyVolume;

	public VolumeNode(String volume) {
		this.volume = volume;
	}
	
	/**
	 * Leaves volume and volumeType null. getName still returns "Any Volume", but the
	 * model-delegating methods and hasIgnoreExclusion need setVolumeType first.
	 */
	public VolumeNode() {
		this.anyVolume = true;
	}
	
	public VolumeNode(VolumeType volumeType) {
		this.volumeType = volumeType;
		this.volume = volumeType.getName();
		this.included = volumeType.getInclude();
		// The match trims and ignores case, so a model name " any volume " also marks the node as
		// the catch-all.
		if (this.volume.trim().equalsIgnoreCase("Any Volume")) {
			this.anyVolume = true;
		}
		if (volumeType.getIgnoreGlobalExclusionArray() != null) {
			for (IgnoreGlobalExclusionType ignoreExclusion : volumeType.getIgnoreGlobalExclusionArray()) {
				IgnoreExclusionNode ignore = new IgnoreExclusionNode(ignoreExclusion.getRef());
				ignore.setParent(this);
				this.ignoreExclusionNodes.add(ignore);
			}
		}
		// Inline filters go into filterNodes before the filter refs added below.
		for (FilterType filter : volumeType.getFilterArray()) {
			FilterNode node = new FilterNode(filter);
			node.setParent(this);
			this.filterNodes.add(node);
		}
		
		int length;
		FilterRefType filterRef;
		FilterRefDocument.FilterRef refs[];
		int i = 0;
		for (refs = volumeType.getFilterRefArray(), length = refs.length; i < length; i++) {
			filterRef = refs[i];
			FilterNode node = new FilterNode(filterRef);
			node.setParent(this);
			this.filterNodes.add(node);
		}	
	}
	
	@Override
	protected FilterType[] getFilterArray() {
		return volumeType.getFilterArray();
	}
	
	@Override
	protected FilterRefType[] getFilterRefArray() {
		return volumeType.getFilterRefArray();
	}
	
	@Override
	protected void removeFilter(int index) {
		volumeType.removeFilter(index);
	}
	
	@Override
	protected void removeFilterRef(int index) {
		volumeType.removeFilterRef(index);
	}
	
	@Override
	protected FilterType addNewFilter() {
		return volumeType.addNewFilter();
	}
	
	@Override
	protected FilterRefType addNewFilterRef() {
		return volumeType.addNewFilterRef();
	}
	
	@Override
	protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion() {
		return volumeType.addNewIgnoreGlobalExclusion();
	}
	
	@Override
	protected void removeIgnoreGlobalExclusion(int index) {
		volumeType.removeIgnoreGlobalExclusion(index);
	}

	
	public VolumeType getVolumeType() {
		return volumeType;
	}

	public void setVolumeType(VolumeType volumeType) {
		this.volumeType = volumeType;
	}

	public boolean isAnyVolume() {
		return anyVolume;
	}

	public void setAnyVolume(boolean anyVolume) {
		this.anyVolume = anyVolume;
	}
	
	

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	@Override
	public String getName() {
		if (!anyVolume) {
			return volume;
		}
		else {
			return "Any Volume";
		}
		
	}

	@Override
	public void setParent(MutableTreeNode parent) {
		this.parent = (SelectionRootNode) parent;
	}

	@Override
	public void removeFromParent() {
		MutableTreeNode parent = (MutableTreeNode) getParent();
		if (parent != null) {
			parent.remove(this);
		}
	}

	@Override
	public void setUserObject(Object object) {
		// Takes the other node's filter list itself, so both nodes share one list; included,
		// volumeType and the ignore-exclusion nodes keep their current values.
		VolumeNode newNode = (VolumeNode) object;
		this.anyVolume = newNode.anyVolume;
		this.filterNodes = newNode.filterNodes;
		this.volume = newNode.volume;

	}

	@Override
	public boolean isIncluded() {
		return included;
	}

	@Override
	public void setIncluded(boolean included) {

		// The catch-all node ignores include changes and keeps its current flag. For other volumes
		// the flag is also written to the model when a VolumeType is present.
		if (!this.isAnyVolume()) {
			this.included = included;
			if (volumeType != null) {
				volumeType.setInclude(included);
			}
		}
		
	}
	
	public boolean isExcluded() {
		return !included;
	}
	
	public boolean hasIgnoreExclusion() {
		IgnoreGlobalExclusionType ignores[] = volumeType.getIgnoreGlobalExclusionArray();
		// A null array counts as no ignore exclusions.
		return ignores != null? ignores.length > 0 : false;
	}



	/**
	 * Icon names here are fixed for each state and do not depend on the volume name.
	 */
	public String getSelectedIconName() {
		return "policy.selection.volume.node.selected";
	}

	@Override
	public String getOpenIconName() {
		return "policy.selection.volume.node.open";
	}

	@Override
	public String getClosedIconName() {
		return "policy.selection.volume.node.closed";
	}
	
	@Override
	public String getLeafIconName() {
		return "policy.selection.volume.node.leaf";
	}

	@Override
	public String getDisplayName() {
		StringBuilder builder = new StringBuilder();
		// Only named volumes get the include or exclude prefix. The volume name itself is appended
		// as it is, not looked up as a message.
		if (!isAnyVolume()) {
			if (included) {
				builder.append(ViewUtil.getMessage("volumeNode.include") + " ");
			}
			else {
				builder.append(ViewUtil.getMessage("volumeNode.exclude") + " ");
			}
		}
		builder.append(getName());
		return builder.toString();
	}
	
	@Override
	public Enumeration children() {
		return new VolumeEnumeration();
	}

	@Override
	public boolean getAllowsChildren() {
		// Always allows children, unlike ShortcutNode, but isLeaf still reports true while the
		// node has no child.
		return true;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}
	
	class VolumeEnumeration implements Enumeration {
		/**
		 * Starts before the first child and checks getChildCount on each call, so the enumeration
		 * sees changes made while it runs.
		 */
		private int index = -1;

		@Override
		public boolean hasMoreElements() {
			return index + 1 < getChildCount();
		}

		@Override
		public Object nextElement() {
			index++;
			return getChildAt(index);
		}
		
	}

	@Override
	public int compareTo(VolumeNode o) {
		if (o == null) {
			return 1;
		}
		// The catch-all compares greater than every named volume, so an ascending sort puts it
		// last; two catch-all nodes compare equal.
		if (isAnyVolume() && !o.isAnyVolume()) {
			return 1;
		}
		if (!isAnyVolume() && o.isAnyVolume()) {
			return -1;
		}
		if (isAnyVolume() && o.isAnyVolume()) {
			return 0;
		}
		// Named volumes compare in reverse string order, so "D:" sorts before "C:".
		return o.getName().compareTo(getName());
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof VolumeNode) {
			VolumeNode other = (VolumeNode) obj;
			// Equality uses getName, so any two catch-all nodes are equal, and a named volume
			// called exactly "Any Volume" equals them too.
			return getName().equals(other.getName());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getName().hashCode();
	}
	
	@Override
	public String toString() {
		return getDisplayName();
	}


}
