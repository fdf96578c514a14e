/*
 * Presents a policy document element as a Swing tree node whose children are ignore-exclusion
 * nodes followed by filter nodes, and keeps the two node lists and the backing document in step.
 * Subclasses supply the document accessors through the abstract methods, and the shared insert and
 * remove methods call them so that each tree change is mirrored in the document. Tree indices
 * 0..n-1 address the n ignore-exclusion nodes and the following indices address filter nodes, so
 * every index-based method shifts by the size of the ignore list. When a filter node is removed,
 * its document entry is located by object identity, not by position.
 */
package com.welvolin.continuity.controlcenter.view.policy.node;

import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>Base class for composite filter nodes</p>
 */

public abstract class AbstractCompositeFilterNode implements MutableTreeNode
{
  /**
   * Filter children in tree order, placed after all ignore-exclusion children.
   */
  protected List<FilterNode> filterNodes = new ArrayList<FilterNode>();
  /**
   * Ignore-exclusion children in tree order; insert keeps the document's ignore entries in this
   * same order.
   */
  protected List<IgnoreExclusionNode> ignoreExclusionNodes = new ArrayList<IgnoreExclusionNode>();

  protected abstract FilterRefType[] getFilterRefArray();
  protected abstract FilterType[] getFilterArray();
  protected abstract void removeFilterRef(int i);
  protected abstract void removeFilter(int i);

  protected abstract String getName();

  protected abstract FilterRefType addNewFilterRef();
  protected abstract FilterType addNewFilter();

  protected abstract IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion();
  protected abstract void removeIgnoreGlobalExclusion(int i);

  /**
   * Chooses the ref or plain filter array by isRef, finds the node's element in it by reference
   * identity, and removes it at the index found. It returns false and changes nothing when no
   * element matches, for example for a node that was never inserted.
   */
  protected boolean removeFilterTypes(FilterNode node)
  {
    boolean removed = false;

    if (node.isRef())
    {
      FilterRefType filterRefType = node.getFilterRefType();
      int i = 0;
      boolean found = false;
      for (FilterRefType filterRef : getFilterRefArray())
      {
        if (filterRef == filterRefType)
        {
          found = true;
          break;
        }

        i++;
      }

      if (found)
      {
        removeFilterRef(i);
        removed = true;
      }
    }
    else
    {
      FilterType filterType = node.getFilterType();
      int i = 0;
      boolean found = false;
      for (FilterType filter : getFilterArray())
      {
        if (filter == filterType)
        {
          found = true;
          break;
        }

        i++;
      }

      if (found)
      {
        removeFilter(i);
        removed = true;
      }
    }

    return removed;
  }

  public List<FilterNode> getFilterNodes()
  {
    return filterNodes;
  }

  public void setFilterNodes(List<FilterNode> filterNodes)
  {
    this.filterNodes = filterNodes;
  }

  /**
   * An index below the ignore count removes the ignore entry at the same position in the document.
   * Otherwise the index is shifted into the filter list: with 2 ignore nodes, index 3 removes
   * filter node 1.
   */
  public void remove(int i)
  {
    if (i < ignoreExclusionNodes.size() && ignoreExclusionNodes.size() != 0)
    {
      if (i >= 0)
      {
        removeIgnoreGlobalExclusion(i);
      }
      
      ignoreExclusionNodes.remove(i);
    }
    else
    {
      i -= ignoreExclusionNodes.size();
      FilterNode node = filterNodes.get(i);
      removeFilterTypes(node);
      filterNodes.remove(i);
    }
  }

  public void remove(MutableTreeNode node)
  {
    if (node instanceof IgnoreExclusionNode)
    {
      int i = ignoreExclusionNodes.indexOf(node);
      if (i >= 0)
      {
        removeIgnoreGlobalExclusion(i);
      }

      ignoreExclusionNodes.remove(node);
    }
    else
    {
      removeFilterTypes((FilterNode)node);
      filterNodes.remove(node);
    }
  }

  /**
   * Walks the filter list until the new node compares greater than an existing one, then adds the
   * ignore count to get a tree index. With 2 ignore nodes and a new node greater than the second
   * of three filters, the result is 1 + 2 = 3. If it is greater than none, it goes at the end.
   */
  public int getInsertIndex(FilterNode node)
  {
    int i = 0;

    for (FilterNode vnode : filterNodes)
    {
      if (node.compareTo(vnode) > 0)
      {
        break;
      }

      i++;
    }

    return i + ignoreExclusionNodes.size();
  }

  /**
   * Same scan over the ignore list, with no offset because ignore nodes come first.
   */
  public int getInsertIndex(IgnoreExclusionNode node)
  {
    int i = 0;

    for (IgnoreExclusionNode ignore : ignoreExclusionNodes)
    {
      if (node.compareTo(ignore) > 0)
      {
        break;
      }

      i++;
    }

    return i;
  }

  /**
   * index is a tree index. A new filter element is always appended at the end of the backing
   * document, and visit copies the node's state into it. Ignore-exclusion entries from index on
   * are rewritten so the document keeps the same order as the ignore node list.
   */
  public void insert(MutableTreeNode child, int index)
  {
    child.setParent(this);

    if (child instanceof FilterNode)
    {
      FilterNode filter = (FilterNode)child;

      if (filter.isRef())
      {
        FilterRefType newfilterRefType = addNewFilterRef();
        filter.visit(newfilterRefType);
      }
      else
      {
        FilterType newfilterType = addNewFilter();
        filter.visit(newfilterType);
      }
      
      // Converts the tree index to a filter list position, since ignore nodes precede filters.
      filterNodes.add(index - ignoreExclusionNodes.size(), filter);
    }
    else
    {
      IgnoreExclusionNode ignoreNode = (IgnoreExclusionNode)child;
      ignoreExclusionNodes.add(index, ignoreNode);

      // Removes one document entry at position index for each old node from index onward. With 3
      // old entries and index 1, the list now holds 4, so two entries (old 1 and old 2) are
      // removed.
      for (int j = index + 1; j < ignoreExclusionNodes.size(); j++)
      {
        removeIgnoreGlobalExclusion(index);
      }

      // Appends entries for the new node and every node after it, so in that example three are
      // added and the document order again matches the list.
      for (int j = index; j < ignoreExclusionNodes.size(); j++)
      {
        IgnoreGlobalExclusionType ignoreType = addNewIgnoreGlobalExclusion();
        ignoreExclusionNodes.get(j).visit(ignoreType);
      }
    }
  }

  public boolean contains(FilterNode node)
  {
    return filterNodes.contains(node);
  }

  public boolean contains(IgnoreExclusionNode node)
  {
    return ignoreExclusionNodes.contains(node);
  }

  public TreeNode getChildAt(int childIndex)
  {
    if (childIndex < ignoreExclusionNodes.size() && ignoreExclusionNodes.size() != 0)
    {
      return ignoreExclusionNodes.get(childIndex);
    }
    else
    {
      childIndex -= ignoreExclusionNodes.size();
      return filterNodes.get(childIndex);
    }
  }

  public int getChildCount()
  {
    return filterNodes.size() + ignoreExclusionNodes.size();
  }

  public int getIndex(TreeNode node)
  {
    if (node instanceof FilterNode)
    {
      // Filter positions are offset by the ignore count, matching getChildAt.
      return filterNodes.indexOf(node) + ignoreExclusionNodes.size();
    }
    else
    {
      return ignoreExclusionNodes.indexOf(node);
    }
  }

}
