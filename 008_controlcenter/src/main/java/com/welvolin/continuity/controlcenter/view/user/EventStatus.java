/*
 * Lists event status filters whose display text is a localized message keyed by class and constant
 * name, for example EventStatus.ALL_COMPLETED.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public enum EventStatus {
	  ALL_COMPLETED, NON_COMPLETED, NON_COMPLETED_OR_PERFORMED, 
	  NOT_COMPLETED, NON_PERFORMED,
	  ATLEAST_ONE_COMPLETED, ANY_ERRORS,
	  COMPLETED, INCOMPLETE, SUCCESS, ERROR, FAILED, SKIPPED, ALL;
	  
	  public String toString(){
	      return ViewUtil.getMessage(this.getClass().getSimpleName()+"."+name());
	  }
	  
}
