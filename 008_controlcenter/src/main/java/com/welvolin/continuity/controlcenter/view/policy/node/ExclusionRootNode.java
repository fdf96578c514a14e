/*
 * Serves as the root for global exclusions, turning the GlobalExclusionsType of a selection into a
 * list of ExclusionFilterNode children. setSelection rebuilds the list from the selection and
 * creates the global exclusions element if the selection lacks one; insert and remove then keep
 * that element in step with the list. The node has no parent: setParent and removeFromParent do
 * nothing and getParent returns null. Its name is one fixed localized message, so naming, equality
 * and ordering are the same for every instance.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.ExclusionFilterDocument;
import com.welvolin.policy.GlobalExclusionsType;
import com.welvolin.policy.SelectionType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>Represents the global exclusion root node in the tree</p>
 */

public class ExclusionRootNode implements MutableTreeNode, Comparable<ExclusionRootNode>, NodeDisplay, SelectionNodeInfo
{
  /**
   * Resolved once at class initialization and shared by every instance.
   */
  private final static String NAME = ViewUtil.getMessage("exclusionRootNode.global.exclusions");
  private List<ExclusionFilterNode> exclusionFilterNodes = new ArrayList<ExclusionFilterNode>();
  private GlobalExclusionsType globalExclusions;

  public ExclusionRootNode(SelectionType selection)
  {
    setSelection(selection);
  }

  /**
   * Clears the list before loading, so calling this again with another selection replaces the
   * children instead of appending to them.
   */
  public void setSelection(SelectionType selection)
  {
    exclusionFilterNodes.clear();

    globalExclusions = selection.getGlobalExclusions();
    // Creates the global exclusions element on demand, so later inserts always have a container.
    if (selection.getGlobalExclusions() == null)
    {
      globalExclusions = selection.addNewGlobalExclusions();
    }

    for (ExclusionFilterDocument.ExclusionFilter exFilter : globalExclusions.getExclusionFilterArray())
    {
      ExclusionFilterNode exFilterNode = new ExclusionFilterNode(exFilter);
      exFilterNode.setParent(this);
      exclusionFilterNodes.add(exFilterNode);
    }
  }

  /**
   * Children are added through insert with an explicit index, and these index lookups are
   * unsupported.
   */
  public int getInsertIndex(FilterNode node)
  {
    throw new UnsupportedOperationException();
  }

  public int getInsertIndex(IgnoreExclusionNode node)
  {
    throw new UnsupportedOperationException();
  }

  public List<ExclusionFilterNode> getExclusionFilterNodes()
  {
    return exclusionFilterNodes;
  }

  public void setIncluded(boolean included)
  {
  }

  public boolean isIncluded()
  {
    return false;
  }

  public boolean isExcluded()
  {
    return false;
  }

  public boolean hasIgnoreExclusion()
  {
    return false;
  }

  public String getName()
  {
    return NAME;
  }

  public void setParent(MutableTreeNode parent)
  {
  }

  public boolean contains(FilterNode node)
  {
    return false;
  }

  public boolean contains(IgnoreExclusionNode node)
  {
    return true;
  }

  public void insert(MutableTreeNode child, int index)
  {
    ExclusionFilterNode filter = (ExclusionFilterNode)child;

    // A fresh element is appended at the end of the document whatever the tree index, carrying
    // only the node's name, and the node is rebound to it so its later filter inserts write there.
    // Document order can therefore differ from child order; removal does not depend on it because
    // it matches elements by identity.
    ExclusionFilterDocument.ExclusionFilter exFilter = globalExclusions.addNewExclusionFilter();
    exFilter.setName(filter.getName());
    filter.setExclusionFilter(exFilter);

    filter.setParent(this);

    exclusionFilterNodes.add(index, filter);
  }

  public void remove(int i)
  {
    ExclusionFilterNode exFilterNode = exclusionFilterNodes.get(i);
    removeExclusionFilter(exFilterNode);
    exclusionFilterNodes.remove(i);
  }

  public void remove(MutableTreeNode node)
  {
    removeExclusionFilter((ExclusionFilterNode)node);
    exclusionFilterNodes.remove(node);
  }

  /**
   * Scans the document array for the node's own element by reference and removes it at that
   * position. It returns false, leaving the document unchanged, when the element is not in it.
   */
  private boolean removeExclusionFilter(ExclusionFilterNode node)
  {
    ExclusionFilterDocument.ExclusionFilter exclusionFilter = node.getExclusionFilter();
    int i = 0;
    boolean found = false;
    for (ExclusionFilterDocument.ExclusionFilter exFilter : globalExclusions.getExclusionFilterArray())
    {
      if (exFilter == exclusionFilter)
      {
        found = true;
        globalExclusions.removeExclusionFilter(i);
        break;
      }

      i++;
    }

    return found;
  }

  public void removeFromParent()
  {
  }

  /**
   * Replaces only the child list, sharing the other root's list rather than copying it; the
   * backing element stays as it was.
   */
  public void setUserObject(Object object)
  {
    ExclusionRootNode newNode = (ExclusionRootNode)object;
    exclusionFilterNodes = newNode.exclusionFilterNodes;
  }

  public String getSelectedIconName()
  {
    return "policy.selection.exclusion.node.selected";
  }

  public String getOpenIconName()
  {
    return "policy.selection.exclusion.node.open";
  }

  public String getClosedIconName()
  {
    return "policy.selection.exclusion.node.closed";
  }

  public String getLeafIconName()
  {
    return "policy.selection.exclusion.node.leaf";
  }

  public String getDisplayName()
  {
    return getName();
  }

  public Enumeration children()
  {
    return new ExclusionEnumeration();
  }

  public boolean getAllowsChildren()
  {
    return true;
  }

  public TreeNode getChildAt(int childIndex)
  {
    return exclusionFilterNodes.get(childIndex);
  }

  public int getChildCount()
  {
    return exclusionFilterNodes.size();
  }

  public int getIndex(TreeNode node)
  {
    return exclusionFilterNodes.indexOf(node);
  }

  public TreeNode getParent()
  {
    return null;
  }

  public boolean isLeaf()
  {
    return getChildCount() == 0;
  }

  /**
   * Because every instance has the same name, this returns 0 for any two roots and 1 against null.
   */
  public int compareTo(ExclusionRootNode o)
  {
    if (o == null)
    {
      return 1;
    }

    return o.getName().compareTo(getName());
  }

  /**
   * For the same reason, any two root nodes are equal and share one hash code.
   */
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }

    if (obj instanceof ExclusionRootNode)
    {
      ExclusionRootNode other = (ExclusionRootNode)obj;
      return getName().equals(other.getName());
    }

    return false;
  }

  public int hashCode()
  {
    return getName().hashCode();
  }

  public String toString()
  {
    return getDisplayName();
  }

  class ExclusionEnumeration implements Enumeration
  {
    /**
     * Same live-count enumeration as in ExclusionFilterNode.
     */
    private int index = -1;

    public boolean hasMoreElements()
    {
      return index + 1 < ExclusionRootNode.this.getChildCount();
    }

    public Object nextElement()
    {
      index++;
      return ExclusionRootNode.this.getChildAt(index);
    }
  }
}
