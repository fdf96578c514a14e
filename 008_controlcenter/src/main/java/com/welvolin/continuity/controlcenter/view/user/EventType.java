/*
 * Event type filters whose toString returns the localized message keyed like EventType.BACKUP.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public enum EventType {
	  BACKUP, RESTORE, ALL;
	  
	  public String toString(){
	      return ViewUtil.getMessage(this.getClass().getSimpleName()+"."+name());
	  }
}
