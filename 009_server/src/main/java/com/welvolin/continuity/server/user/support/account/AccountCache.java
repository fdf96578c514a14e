/*
 * Stores and looks up AccountInfo entries keyed by integer user id.
 */
package com.welvolin.continuity.server.user.support.account;

public interface AccountCache {

	AccountInfo get(int userId);

	void set(AccountInfo accountInfo);

	boolean remove(int userId);
}
