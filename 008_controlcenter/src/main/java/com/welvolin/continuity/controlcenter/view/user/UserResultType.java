/*
 * Names three user result categories and carries no data or behaviour.
 */
package com.welvolin.continuity.controlcenter.view.user;

public enum UserResultType {

	HISTORY_AND_REPORTS,
	GROUPS_AND_USERS,
	BACKUP_QUOTAS

}
