package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.FilterRefDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.VolumeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for one volume in the file selection tree. When built from a VolumeType, filter and
 * ignore-exclusion edits are written straight through to that XML object.
 */
public class VolumeNode extends AbstractCompositeFilterNode implements
    MutableTreeNode, NodeDisplay, Comparable<VolumeNode>, SelectionNodeInfo {
  private static final String ANY_VOLUME = "Any Volume";
  private VolumeType volumeType;
  private SelectionRootNode parent;
  private String volume;
  private boolean included = true;
  private boolean anyVolume;

  /**
   * Constructor for volume node.
   * 
   * @param volumeType
   *          the XMLBeans object that this node is bound to.
   */
  public VolumeNode(VolumeType volumeType) {
    this.volumeType = volumeType;
    volume = volumeType.getName();
    included = volumeType.getInclude();
    // Matches "Any Volume" after trimming and ignoring case, so " any volume " also marks this
    // node as the any volume node.
    if (volume.trim().equalsIgnoreCase(ANY_VOLUME)) {
      anyVolume = true;
    }

    if (volumeType.getIgnoreGlobalExclusionArray() != null) {
      for (IgnoreGlobalExclusionType ignoreExclusion : volumeType
          .getIgnoreGlobalExclusionArray()) {
        IgnoreExclusionNode ignore = new IgnoreExclusionNode(
            ignoreExclusion.getRef());
        ignore.setParent(this);
        ignoreExclusionNodes.add(ignore);
      }
    }

    // Inline filters are added before filter references, so filterNodes always lists every
    // FilterType ahead of every FilterRef.
    for (FilterType filter : volumeType.getFilterArray()) {
      FilterNode node = new FilterNode(filter);
      node.setParent(this);
      filterNodes.add(node);
    }
    for (FilterRefDocument.FilterRef filterRef : volumeType.getFilterRefArray()) {
      FilterNode node = new FilterNode(filterRef);
      node.setParent(this);
      filterNodes.add(node);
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

  /**
   * No VolumeType is bound here, so included stays true and setIncluded only updates the field.
   */
  public VolumeNode(String volume) {
    this.volume = volume;
    if (volume.trim().equalsIgnoreCase(ANY_VOLUME)) {
      anyVolume = true;
    }
  }

  /**
   * volume stays null, but getName() returns the any-volume label, so equals, hashCode and
   * compareTo still work.
   */
  public VolumeNode() {
    anyVolume = true;
  }

  /**
   * Gets the volume type.
   * 
   * @return the volume type
   */
  public VolumeType getVolumeType() {
    return volumeType;
  }

  /**
   * Sets the volume type.
   * 
   * @param volumeType
   *          the volume type
   */
  public void setVolumeType(VolumeType volumeType) {
    this.volumeType = volumeType;
  }

  /**
   * Checks if is any volume
   * 
   * @return true, if is any volume
   */
  public boolean isAnyVolume() {
    return anyVolume;
  }

  /**
   * Sets the any volume
   * 
   * @param anyVolume
   *          true, if is any volume
   */
  public void setAnyVolume(boolean anyVolume) {
    this.anyVolume = anyVolume;
  }

  /**
   * Gets the volume
   * 
   * @return the volume
   */
  public String getVolume() {
    return volume;
  }

  /**
   * Sets the volume
   * 
   * @param volume
   *          the volume
   */
  public void setVolume(String volume) {
    this.volume = volume;
  }

  /**
   * {@inheritDoc} This returns "Any Volume" if it is the any volume node
   * otherwise return the volume letter.
   * 
   */
  /**
   * Get the volume name
   */
  public String getName() {
    // The any volume node always reports the fixed label, whatever volume holds; equality, hashing
    // and sorting all rely on this name.
    if (anyVolume) {
      return ANY_VOLUME;
    } else {
      return volume;
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  /**
   * Sets the parent node of this node.
   */
  public void setParent(MutableTreeNode parent) {
    // The parent must be a SelectionRootNode; any other MutableTreeNode throws ClassCastException.
    this.parent = (SelectionRootNode) parent;
  }

  /**
   * {@inheritDoc}
   * 
   */
  /**
   * Remove this node from the parent node.
   */
  public void removeFromParent() {
    TreeNode parent = getParent();
    if (parent != null) {
      ((MutableTreeNode) parent).remove(this);
    }
  }

  /**
   * This sets the user object to this object.
   */
  public void setUserObject(Object object) {
    // The argument must be a VolumeNode. Only anyVolume, volume and the filterNodes list reference
    // are taken; the two nodes then share one list, and included, volumeType and the ignore
    // exclusions are left unchanged.
    VolumeNode newNode = (VolumeNode) object;
    this.anyVolume = newNode.anyVolume;
    this.filterNodes = newNode.filterNodes;
    this.volume = newNode.volume;
  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean isIncluded() {
    return included;
  }

  /**
   * {@inheritDoc}
   * 
   */
  public void setIncluded(boolean included) {
    if (isAnyVolume()) {
      // any volume cannot be included or excluded
      return;
    }

    this.included = included;
    // Writes through to the bound XML, so the policy follows the tree; a node built from a name
    // has nothing to update.
    if (volumeType != null) {
      volumeType.setInclude(included);
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean isExcluded() {
    return !included;
  }

  /**
   * {@inheritDoc}
   * 
   * The volume will have an ignore exclusion if there is at least one ignore
   * exclusion
   */
  public boolean hasIgnoreExclusion() {
    // Needs a bound VolumeType. An empty or missing array counts as no ignore exclusion.
    IgnoreGlobalExclusionType[] ignores = volumeType
        .getIgnoreGlobalExclusionArray();
    return (ignores != null ? ignores.length > 0 : false);
  }

  /**
   * {@inheritDoc}
   * 
   */
  public String getSelectedIconName() {
    return "policy.selection.volume.node.selected";
  }

  /**
   * {@inheritDoc}
   * 
   */
  public String getOpenIconName() {
    return "policy.selection.volume.node.open";
  }

  /**
   * {@inheritDoc}
   * 
   */
  public String getClosedIconName() {
    return "policy.selection.volume.node.closed";
  }

  /**
   * {@inheritDoc}
   * 
   */
  public String getLeafIconName() {
    return "policy.selection.volume.node.leaf";
  }

  /**
   * {@inheritDoc} This is overridden to prefix the label with "Include" or
   * "Exclude".
   * 
   */
  public String getDisplayName() {
    StringBuilder builder = new StringBuilder();
    // The any volume node shows only its name; others get the localized include or exclude word
    // and a space before the name.
    if (!isAnyVolume()) {
      if (included) {
        builder.append(ViewUtil.getMessage("fileselection.include"));
      } else {
        builder.append(ViewUtil.getMessage("fileselection.exclude"));
      }
      builder.append(" ");
    }
    builder.append(getName());
    return builder.toString();
  }

  /**
   * Enumeration of children of this node.
   */
  public Enumeration children() {
    return new VolumeEnumeration();
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public TreeNode getParent() {
    return parent;
  }

  public boolean isLeaf() {
    return getChildCount() == 0;
  }

  /**
   * Enumeration class.
   * 
   */
  class VolumeEnumeration implements Enumeration {
    /**
     * Starts at -1 so the first nextElement() returns child 0. getChildCount() is read on every
     * call, so the count is never cached.
     */
    private int index = -1;

    public boolean hasMoreElements() {
      if (index + 1 < getChildCount()) {
        return true;
      }
      return false;
    }

    public Object nextElement() {
      index++;
      return getChildAt(index);
    }
  };

  /**
   * {@inheritDoc} This compares the volume names to sort to be in a proper
   * order.
   */
  public int compareTo(VolumeNode o) {
    // Null sorts before this node, and the any volume node sorts after every named volume. Named
    // volumes are in reverse string order: for "C:" and "D:", "D:".compareTo("C:") is positive, so
    // D: comes first.
    if (o == null) {
      return 1;
    } else if (isAnyVolume() && !o.isAnyVolume()) {
      return 1;
    } else if (!isAnyVolume() && o.isAnyVolume()) {
      return -1;
    } else if (isAnyVolume() && o.isAnyVolume()) {
      return 0;
    } else {
      return o.getName().compareTo(getName());
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof VolumeNode) {
      VolumeNode other = (VolumeNode) obj;
      // Equality uses the name alone, which matches hashCode; any two any-volume nodes are equal.
      return getName().equals(other.getName());
    }
    return false;
  }

  public int hashCode() {
    return getName().hashCode();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  /**
   * {@inheritDoc} If this is an any volume returns the list of all the valid
   * filesystem roots. Otherwise returns the root of this volume.
   * 
   */
  public List<File> browseFrom() {
    List<File> browseFromList = null;
    // Lists every filesystem root that SelectionUtil.rootAllowed accepts, with the network backup
    // setting passed in. The result is empty if none pass.
    if (anyVolume) {
      browseFromList = new ArrayList<File>();
      File[] files = File.listRoots();

      for (File root : files) {
        if (SelectionUtil.rootAllowed(root, ServiceLocator
            .getAgentContinuityConfiguration().isAllowNetworkBackup())) {
          browseFromList.add(root);
        }
      }

      return browseFromList;
    } else {
      // Appends the separator so a drive name such as "C:" becomes the root "C:\" on Windows, not
      // the current directory on that drive.
      File volume = new File(this.volume + File.separator);
      browseFromList = new ArrayList<File>();
      browseFromList.add(volume);
      return browseFromList;
    }
  }

  public boolean isLocked() {
     return false;
  }

}
