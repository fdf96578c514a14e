/*
 * Validation rule that fails only for a GroupAdapter whose wrapped group is null; null input and
 * objects of any other type pass, and failures are reported under type "groupNotSet".
 */
package com.welvolin.continuity.controlcenter.constraint;

import com.welvolin.continuity.controlcenter.view.user.GroupAdapter;

import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class NullGroupConstraint implements Constraint, TypeResolvable  {

	public boolean test(Object object) {
		if( object != null ) {
			if( object instanceof GroupAdapter ) {
				GroupAdapter group = (GroupAdapter) object;
				if( group.getGroup() == null ) {
					return false;
				}
				
				return true;
			} else {
				return true;
			}
		} 
		
		return true;
	}

	public String getType() {
		return "groupNotSet";
	}
}
