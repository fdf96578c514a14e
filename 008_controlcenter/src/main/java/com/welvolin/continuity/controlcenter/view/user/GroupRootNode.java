/*
 * Acts as the root of a Swing tree of groups, keeping its children in a TreeSet so they are always
 * in sort order, not insertion order. Children are added as GroupTreeNode wrappers of group views.
 * Every index-based call copies the set into an array and indexes that, so indices follow the sort
 * order and shift whenever a child is added or removed. The root has no parent, and
 * depthFirstEnumeration walks the subtree in postorder, visiting children before their parent.
 */
package com.welvolin.continuity.controlcenter.view.user;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class GroupRootNode implements MutableTreeNode
{
   public static final Enumeration<TreeNode> EMPTY_ENUMERATION =
         Collections.emptyEnumeration();
   
   /**
    * Sorted by the children's own ordering. A child that compares equal to one already present is
    * not added, and a child that can't be compared throws when it is added.
    */
   private SortedSet<TreeNode> children;
   private String label;
   
   public GroupRootNode(String label)
   {
      this.label = label;
      children = new TreeSet<TreeNode>();
   }

   @Override
   public String toString()
   {
      return label;
   }
   
   public void addGroup(GroupCompositeView group) {
      children.add(new GroupTreeNode(this, group));
   }
   
   public void clearGroups() {
      children.clear();
   }

   @Override
   public TreeNode getChildAt(int childIndex)
   {
      // Copies the set on each call, so a lookup costs linear time. An index outside 0 to
      // getChildCount()-1 throws ArrayIndexOutOfBoundsException.
      TreeNode items[] = children.toArray(new TreeNode[children.size()]);
      return items[childIndex];
   }

   @Override
   public int getChildCount()
   {
      return children.size();
   }

   @Override
   public TreeNode getParent()
   {
      return null;
   }

   @Override
   public int getIndex(TreeNode node)
   {
      // Returns -1 when no child equals node. A null node throws at the equals call once there is
      // at least one child.
      TreeNode items[] = children.toArray(new TreeNode[children.size()]);
      for (int t = 0; t < items.length; t++)
      {
         if (node.equals(items[t]))
         {
            return t;
         }
      }
      return -1;
   }

   @Override
   public boolean getAllowsChildren()
   {
      return true;
   }

   @Override
   public boolean isLeaf()
   {
      return false;
   }

   @Override
   public Enumeration children()
   {
      return new GroupTreeEnumeration(children.iterator());
   }
   
   public Enumeration<TreeNode> depthFirstEnumeration() {
      return new PostorderEnumeration(this);
   }

   /**
    * Returns the new node, or null when no child wraps oldGroup, in which case nothing changes.
    * The new node goes wherever the sort order puts it, so its index may differ from the old one.
    */
   public GroupTreeNode replaceGroup(GroupCompositeView oldGroup, GroupCompositeView newGroup) {
      GroupTreeNode oldGroupTreeNode = findTreeNode(oldGroup);
      if(oldGroupTreeNode != null) {
         children.remove(oldGroupTreeNode);
         GroupTreeNode node = new GroupTreeNode(this, newGroup);
         children.add(node);
         return node;
      }
      return null;
   }
   
   private GroupTreeNode findTreeNode(GroupCompositeView group) {
      Iterator<TreeNode> it = children.iterator();
      while(it.hasNext()) {
         // Assumes every child is a GroupTreeNode, and returns the first one whose group view
         // equals group.
         GroupTreeNode node = (GroupTreeNode)it.next();
         if(node.getGroupView().equals(group)) {
            return node;
         }
      }
      return null;
   }

   /*
    * MutableTreeNode interface methods
    */
   @Override
   public void insert(MutableTreeNode child, int index)
   {
      // The index argument is not used, because the set decides each child's position.
      children.add(child);
   }

   @Override
   public void remove(int index)
   {
      TreeNode node = children.toArray(new TreeNode[children.size()])[index];
      children.remove(node);
   }

   @Override
   public void remove(MutableTreeNode node)
   {
      children.remove(node);
   }

   @Override
   public void setUserObject(Object object)
   {
      label = object.toString();
   }

   @Override
   public void removeFromParent()
   {
      /* Not implemented */
   }

   @Override
   public void setParent(MutableTreeNode newParent)
   {
      /* Not implemented */
   }
   
   class GroupTreeEnumeration implements Enumeration<TreeNode> {
      
      private Iterator<TreeNode> items;
      
      GroupTreeEnumeration(Iterator<TreeNode> items) {
         this.items = items;
      }

      @Override
      public boolean hasMoreElements()
      {
         return items.hasNext();
      }

      @Override
      public TreeNode nextElement()
      {
         return items.next();
      }
      
   }
   
   /**
    * Returns a subtree's nodes in postorder. For a root R whose children A and B enumerate no
    * children of their own, successive calls return A, then B, then R, after which hasMoreElements
    * is false.
    */
   final class PostorderEnumeration implements Enumeration<TreeNode>
   {  
       protected TreeNode	   root;
       protected Enumeration<TreeNode> children;
       protected Enumeration<TreeNode> subtree;
   
       public PostorderEnumeration(TreeNode rootNode)
	   {
	       super();
	       root = rootNode;
	       children = (Enumeration<TreeNode>) root.children();
	       subtree = EMPTY_ENUMERATION;
       }

       public boolean hasMoreElements() { return root != null; }

       public TreeNode nextElement()
	   {
	       TreeNode retval;

	       // Drains the current child's subtree first, then starts on the next child. The root
	       // itself comes last, and clearing root ends the enumeration.
	       if (subtree.hasMoreElements()) {
		   retval = subtree.nextElement();
	       }  else if (children.hasMoreElements()) {
		   subtree = new PostorderEnumeration(children.nextElement());
		   retval = subtree.nextElement();
	       }  else {
		   retval = root;
		   root = null;
	       }

	       return retval;
       }
   }
}
