/*
 * Caches nothing: get always misses, set discards its argument, and remove reports that nothing
 * was removed.
 */
package com.welvolin.continuity.server.user.support.account;

public class NoOpAccountCache implements  AccountCache {


    @Override
    public AccountInfo get(int userId) {
        return null;
    }

    @Override
    public void set(AccountInfo accountInfo) {
        // no-op
    }

    @Override
    public boolean remove(int userId) {
        return false;
    }
}
