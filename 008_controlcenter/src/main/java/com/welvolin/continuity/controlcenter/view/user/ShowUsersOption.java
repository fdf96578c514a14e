/*
 * Three user-list filter choices, each carrying a message key; toString resolves the key through
 * ViewUtil so wherever an option is shown it appears as the localized label.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public enum ShowUsersOption {
	SHOW_ALL_USERS("user.options.showUsersFilter.showAllUsers.label"),
	SHOW_ONLY_ENABLED_USERS("user.options.showUsersFilter.showOnlyEnabledUsers.label"),
	SHOW_ONLY_DISABLED_USERS("user.options.showUsersFilter.showOnlyDisabledUsers.label"),
;

	private String message;

	ShowUsersOption(String message) { 
		this.message = message;
	}
	
	public String toString() {
		return ViewUtil.getMessage(message);
	}
}
