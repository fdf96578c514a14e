/*
 * Wraps a group with a mode to choose how the group is shown in lists.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;

public class GroupAdapter {
	 private Mode mode;
	 private Group group;
	 
	 public GroupAdapter(Mode mode, Group group) {
		 this.mode = mode;
		 this.group = group;
	 }
	 
	 public Group getGroup() {
		 return group;
	 }
	 
	 /**
	  * Standalone mode shows the group's own toString, integrated mode its display name, and any
	  * other mode the adapter's default identity text.
	  */
	 public String toString() {
		 if (mode == null) return group.toString();
		 if (group == null) return "";
		 if (mode == Mode.STANDALONE) {
			 return group.toString();
		 }else if (mode == Mode.INTEGRATED) {
			 return group.getDisplayName();
		 }else return super.toString();
	 }
}
