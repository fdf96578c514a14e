package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model holding groups followed by users.
 */
public class GroupUserListModel extends AbstractListModel {

  private static final long serialVersionUID = -6790020978882647274L;
  /**
   * The groups.
   */
  private List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();
  /**
   * The users.
   */
  private List<UserCompositeView> users = new ArrayList<UserCompositeView>();

  /**
   * Creates a model containing the given groups.
   *
   * @param groups the initial groups
   */
  public GroupUserListModel(Collection<GroupCompositeView> groups) {
    // addGroups drops deleted groups and fires the change event.
    this();
    this.addGroups(groups);
    this.users = new ArrayList<UserCompositeView>();
  }

/**
 * Creates an empty model.
 */
public GroupUserListModel() {
}

  /**
   * Creates a model containing the given groups and users.
   *
   * @param groups the initial list of groups
   * @param users the initial list of users
   */
  public GroupUserListModel(Collection<GroupCompositeView> groups, Collection<UserCompositeView> users) {
    this();
    this.addGroups(groups);
    this.addUsers(users);
  }

  /**
   * Clears all groups and users.
   */
  public void clear() {
    // The size is read before clearing so that the event covers the old range of elements.
    int size = this.getSize();
    this.groups.clear();
    this.users.clear();
    if (size > 0) {
      this.fireIntervalRemoved(this, 0, size - 1);
    }
  }

  /**
   * Get the groups.
   *
   * @return the groups
   */
  public List<GroupCompositeView> getGroups() {
    // This returns the live list; changes made through it fire no list events.
    return groups;
  }

  /**
   * Get the users.
   * @return the users
   */
  public Collection<UserCompositeView> getUsers() {
    return users;
  }

  /**
   * Add the groups that are not deleted, keeping the list sorted and free of duplicates.
   * @param groups the groups to add
   */
  public void addGroups(Collection<GroupCompositeView> groups) {
    // Deleted groups are filtered out before merging; users get no such filter.
    List<GroupCompositeView> g = new ArrayList<GroupCompositeView>();
    for (GroupCompositeView view : groups) {
      if (!(view.getGroup().isDeleted()))
        g.add(view);
    }
    this.groups.addAll(g);
    // Sorting puts equal groups next to each other, so comparing each one with its predecessor
    // removes all duplicates in one pass. This relies on compareTo agreeing with equals.
    Collections.sort(this.groups);
    Iterator<GroupCompositeView> it = this.groups.iterator();
    GroupCompositeView lastView = null;
    GroupCompositeView view = null;
    while (it.hasNext()) {
      view = it.next();
      if ((lastView != null) && (view.equals(lastView))) {
        it.remove();
      }
      // lastView still advances after a removal; the removed view equals the one kept, so later
      // comparisons are unaffected.
      lastView = view;
    }
    // The whole range is reported as changed because sorting can move any element.
    this.fireContentsChanged(this, 0, this.getSize() - 1);
  }

  /**
   * Add the users, keeping the list sorted and free of duplicates.
   *
   * @param users the initial list of users
   */
  public void addUsers(Collection<UserCompositeView> users) {
    this.users.addAll(users);
    // Same sort-then-drop-adjacent-duplicates pass as for groups.
    Collections.sort(this.users);
    Iterator<UserCompositeView> it = this.users.iterator();
    UserCompositeView lastView = null;
    UserCompositeView view = null;
    while (it.hasNext()) {
      view = it.next();
      if ((lastView != null) && (view.equals(lastView))) {
        it.remove();
      }
      lastView = view;
    }
    this.fireContentsChanged(this, 0, this.getSize() - 1);
  }

  /**
   * Removes users or groups at the specified indexes.
   *
   * @param indexes the list of element indexes to be removed.
   * @return true if any element was removed
   */
  public boolean remove(int[] indexes) {
    boolean removed = false;
    List<GroupCompositeView> removeGroups = new ArrayList<GroupCompositeView>();
    List<UserCompositeView> removeUsers = new ArrayList<UserCompositeView>();
    // All elements are resolved before any removal, because removing shifts the indexes that
    // follow.
    for (int index : indexes) {
      Object element = this.getElementAt(index);
      if (element instanceof GroupCompositeView) {
        removeGroups.add((GroupCompositeView) element);
      } else {
        // Anything that is not a group is treated as a user; getElementAt returns only these two
        // types.
        removeUsers.add((UserCompositeView) element);
      }
    }
    for (GroupCompositeView group : removeGroups) {
      // Removal is by equality, and removed becomes true if any single removal succeeds.
      removed = this.groups.remove(group) || removed;
    }
    for (UserCompositeView user : removeUsers) {
      removed = this.users.remove(user) || removed;
    }

    int[] sorted = indexes.clone();
    Arrays.sort(sorted);
    for (int i = sorted.length - 1; i >= 0; i--) {
      fireIntervalRemoved(this, sorted[i], sorted[i]);
    }

    return removed;
  }

  /**
   * Get the element at the specified index. Ordering is based on groups
   * first followed by users.
   *
   * @param index the index of the element.
   * @return the group or user at the index
   */
  public Object getElementAt(int index) {
    // Indexes below groups.size() are groups and the rest map onto users. For example, with 3
    // groups and 2 users, index 4 gives users.get(1).
    if (index >= this.groups.size()) {
      index = index - this.groups.size();
      return this.users.get(index);
    } else {
      return this.groups.get(index);
    }
  }

  /**
   * Get the size of the list (groups.size() + users.size()).
   *
   * @return the number of groups and users
   */
  public int getSize() {
    return this.groups.size() + this.users.size();
  }
}
