/*
 * Wraps a user log composite view as the editor object that UserDetailLogEditor.initialize
 * accepts.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

public class UserDetailLog {
	
	private UserLogCompositeView view;
	
	public UserDetailLog(UserLogCompositeView view) {
		this.view = view;
	}

	public UserLogCompositeView getView() {
		return view;
	}

	public void setView(UserLogCompositeView view) {
		this.view = view;
	}
	
}
