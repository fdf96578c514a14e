/*
 * Shows one named global exclusion filter as a tree node whose children are only filter nodes,
 * each bound to a plain filter or a filter reference in the backing exclusion filter element. It
 * overrides the composite base's index handling so that tree indices map straight onto the filter
 * list, and its ignore-exclusion document hooks throw UnsupportedOperationException. Inserting or
 * removing a child updates both the node list and the element, and removing the node itself goes
 * through its parent. A node built from a name alone has no element until ExclusionRootNode.insert
 * assigns one, which must happen before filters are inserted or toString is called.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.ExclusionFilterDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>Represents a Global exclusion filter in the tree</p>
 */

public class ExclusionFilterNode extends AbstractCompositeFilterNode
  implements MutableTreeNode, Comparable<ExclusionFilterNode>, NodeDisplay, SelectionNodeInfo
{
  /**
   * Backing document element; it is null after the name-only constructor until setExclusionFilter
   * is called.
   */
  private ExclusionFilterDocument.ExclusionFilter exclusionFilter;
  private MutableTreeNode parent;
  private String name;

  public ExclusionFilterNode(String name)
  {    
    this.name = name;
  }

  public ExclusionFilterNode(ExclusionFilterDocument.ExclusionFilter exclusionFilter)
  {
    this.exclusionFilter = exclusionFilter;
    name = exclusionFilter.getName();

    // Plain filters are added before filter references, so the children are grouped that way
    // whatever their order in the document.
    for (FilterType filter : exclusionFilter.getFilterArray())
    {
      FilterNode node = new FilterNode(filter);
      node.setParent(this);
      this.filterNodes.add(node);
    }

    for (FilterRefType filterRef : exclusionFilter.getFilterRefArray())
    {
      FilterNode node = new FilterNode(filterRef);
      node.setParent(this);
      this.filterNodes.add(node);
    }
  }

  public ExclusionFilterDocument.ExclusionFilter getExclusionFilter()
  {
    return exclusionFilter;
  }

  public void setExclusionFilter(ExclusionFilterDocument.ExclusionFilter exclusionFilter)
  {
    this.exclusionFilter = exclusionFilter;
  }

  public String getName()
  {
    return name;
  }

  public List<FilterNode> getFilterNodes()
  {
    return filterNodes;
  }

  public void setFilterNodes(List<FilterNode> filterNodes)
  {
    this.filterNodes = filterNodes;
  }

  public boolean isIncluded()
  {
    return false;
  }

  public void setIncluded(boolean included)
  {
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setParent(MutableTreeNode parent)
  {
    this.parent = parent;
  }

  /**
   * New filters always go at the end of the child list.
   */
  public int getInsertIndex(FilterNode node)
  {
    return getChildCount();
  }

  public int getInsertIndex(IgnoreExclusionNode node)
  {
    return node.getChildCount();
  }

  /**
   * Every child is cast to FilterNode, so only filter nodes can be inserted. The element gets a
   * fresh ref or filter entry that visit fills, and the tree index is used unchanged because this
   * node has no ignore children.
   */
  @Override
  public void insert(MutableTreeNode child, int index)
  {
    FilterNode filter = (FilterNode)child;
    filter.setParent(this);

    if (filter.isRef())
    {
      FilterRefType newfilterRefType = exclusionFilter.addNewFilterRef();
      filter.visit(newfilterRefType);
    }
    else
    {
      FilterType newfilterType = exclusionFilter.addNewFilter();
      filter.visit(newfilterType);
    }

    filterNodes.add(index, filter);
  }

  protected FilterType[] getFilterArray()
  {
    return exclusionFilter.getFilterArray();
  }

  protected FilterRefType[] getFilterRefArray()
  {
    return exclusionFilter.getFilterRefArray();
  }

  protected void removeFilter(int i)
  {
    exclusionFilter.removeFilter(i);
  }

  protected void removeFilterRef(int i)
  {
    exclusionFilter.removeFilterRef(i);
  }

  protected FilterType addNewFilter()
  {
    return exclusionFilter.addNewFilter();
  }

  protected FilterRefType addNewFilterRef()
  {
    return exclusionFilter.addNewFilterRef();
  }

  /**
   * Ignore exclusions are not supported here; the overridden insert and remove methods do not call
   * these hooks.
   */
  protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion()
  {
    throw new UnsupportedOperationException();
  }

  protected void removeIgnoreGlobalExclusion(int i)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * The index is a direct filter list position; the base removeFilterTypes deletes the matching
   * document entry first.
   */
  public void remove(int i)
  {
    FilterNode node = filterNodes.get(i);
    removeFilterTypes(node);
    filterNodes.remove(i);
  }

  public void remove(MutableTreeNode node)
  {
    removeFilterTypes((FilterNode)node);
    filterNodes.remove(node);
  }

  /**
   * Delegates to the parent's remove, which for an ExclusionRootNode parent also deletes this
   * node's element from the global exclusions. Nothing happens when there is no parent.
   */
  public void removeFromParent()
  {
    MutableTreeNode parent = (MutableTreeNode)getParent();

    if (parent != null)
    {
      parent.remove(this);
    }
  }

  /**
   * Takes the name and the filter list object of another ExclusionFilterNode, so both nodes then
   * share one list; the backing element is not replaced.
   */
  public void setUserObject(Object object)
  {
    ExclusionFilterNode newNode = (ExclusionFilterNode)object;

    filterNodes = newNode.filterNodes;
    name = newNode.name;
  }

  public boolean isExcluded()
  {
    return false;
  }

  public boolean hasIgnoreExclusion()
  {
    return false;
  }

  public String getSelectedIconName()
  {
    return "policy.selection.filter.exclusion.node.selected";
  }

  public String getOpenIconName()
  {
    return "policy.selection.filter.exclusion.node.open";
  }

  public String getClosedIconName()
  {
    return "policy.selection.filter.exclusion.node.closed";
  }

  public String getLeafIconName()
  {
    return "policy.selection.filter.exclusion.node.leaf";
  }

  public String getDisplayName()
  {
    return name;
  }

  public Enumeration children()
  {
    return new ExclusionFilterEnumeration();
  }

  public boolean contains(AbstractCompositeFilterNode node)
  {
    return filterNodes.contains(node);
  }

  public boolean contains(IgnoreExclusionNode node)
  {
    // Reports every ignore-exclusion node as contained, without checking.
    return true;
  }

  public boolean getAllowsChildren()
  {
    return true;
  }

  public TreeNode getChildAt(int childIndex)
  {
    return filterNodes.get(childIndex);
  }

  public int getChildCount()
  {
    return filterNodes.size();
  }

  public int getIndex(TreeNode node)
  {
    return filterNodes.indexOf(node);
  }

  public TreeNode getParent()
  {
    return parent;
  }

  public boolean isLeaf()
  {
    return getChildCount() == 0;
  }

  /**
   * Ordering by name is reversed because the result is o's name compared with this name. For this
   * "alpha" and o "beta" the result is positive, so names sort in descending order; null compares
   * less.
   */
  public int compareTo(ExclusionFilterNode o)
  {
    if (o == null)
    {
      return 1;
    }

    return o.getName().compareTo(getName());
  }

  /**
   * Equality and hashCode use only the name, so two nodes with the same name are equal even when
   * they are bound to different elements.
   */
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }

    if (obj instanceof ExclusionFilterNode)
    {
      ExclusionFilterNode other = (ExclusionFilterNode)obj;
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
    // Appends the localized locked marker when the element reports locked; this needs a non-null
    // element.
    return getDisplayName() + (exclusionFilter.getLocked() ? ViewUtil.getMessage("exclusionFilterNode.locked") : "");
  }

  class ExclusionFilterEnumeration implements Enumeration
  {
    /**
     * Starts before the first child; each call reads the live child count, so removals during
     * iteration shorten it.
     */
    private int index = -1;

    public boolean hasMoreElements()
    {
      return index + 1 < ExclusionFilterNode.this.getChildCount();
    }

    public Object nextElement()
    {
      index++;
      return ExclusionFilterNode.this.getChildAt(index);
    }
  }
}
