package com.welvolin.continuity.controlcenter.view.policy;

/**
 * Lets an object refuse to close by returning false from closing().
 */
public interface Closable {

	/**
	 * Called to indicate that object can be closed.
	 * 
	 * @return true if object can be closed.
	 */
	public boolean closing();
	
}
