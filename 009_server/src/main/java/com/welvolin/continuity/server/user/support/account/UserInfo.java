/*
 * Pairs a numeric user ID with a user name and has no setters. Equality and hash code both cover
 * the two fields, so instances behave consistently as map keys or set members.
 */
package com.welvolin.continuity.server.user.support.account;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserInfo {
	private int userID   = 0;
	private String username = "";

	public UserInfo(int userid, String username) {
		this.userID = userid;
		this.username = username;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				   .append(userID)
				   .append(username)
				   .toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also makes a comparison with null return false.
		if (!(obj instanceof UserInfo)) {
			return false;
		}
		final UserInfo other = (UserInfo) obj;

		return new EqualsBuilder()
		   .append(this.userID, other.userID)
		   .append(this.username, other.username)
		   .isEquals();
	}

	@Override
	public String toString() {
		// Renders the ID and name joined by a colon; for example, user 7 named admin gives
		// "7:admin".
		return String.format("%s:%s", this.userID, this.username);
	}
}
