/*
 * Presents a group in lists as its display name followed by its live user count. It compares and
 * hashes views by the wrapped group, so two views of one group are equal.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.core.domain.Group;

import org.apache.log4j.Logger;

public class GroupCompositeView implements Comparable<GroupCompositeView> {

    private static final Logger log =
        Logger.getLogger(GroupCompositeView.class);

    private Group group;

    public GroupCompositeView(Group group) {
      this.group = group;
    }

    public int getGroupId() {
        return group.getId();
    }

    public String getName() {
        return group.getDistinguishedName();
    }

    public String getDisplayName() {
   	  // The count excludes deleted users: a group with 10 users, 2 of them deleted, shows as
   	  // "Sales (8)".
   	  long users = group.getUsers().size() - group.getDeletedUsers().size();
      return group.getDisplayName() + " (" + new Long(users) + ")";
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group){
        this.group = group;
    }

    public String toString() {
        return getDisplayName();
    }

    /**
     * Views are equal when their groups are equal; two views that both hold no group are equal
     * only if they are the same instance.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GroupCompositeView))
            return false;
        GroupCompositeView group = (GroupCompositeView) obj;

            if (this.getGroup() != null){
                return this.getGroup().equals(group.getGroup());
            }else if (group.getGroup() != null){
                return group.getGroup().equals(this.getGroup());
            }else return false;
        }

        public int compareTo(GroupCompositeView other) {
            if (other == null) return -1;
            if (this.equals(other)) return 0;
            // Ordering compares the full display text, count included, as strings, so "Sales (10)"
            // sorts before "Sales (8)".
            if (this.getDisplayName() != null)
                return this.getDisplayName().compareTo(other.getDisplayName());
            if (this.getGroup().getDistinguishedName() != null)
                return this.getGroup().getDistinguishedName().compareTo(other.getGroup().getDistinguishedName());
            return 1;
        }
        
        public int hashCode() {
      	  // Follows the group, as equals does: equal groups share an id, not always a display name.
      	  return group != null ? group.hashCode() : super.hashCode();
      }
 }
