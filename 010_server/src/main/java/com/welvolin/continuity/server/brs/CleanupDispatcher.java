/*
 * Handles /cleanup requests. Once BaseDispatcher's checks pass, it empties the store's transit
 * area, then has the account manager clean up the user's account and answers 200.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Cleans up the file protection store transit area and the user's account
 */
@Component
public class CleanupDispatcher extends BaseDispatcher {
    public static final String CLEANUP = "/cleanup";

    @Autowired
    private AccountManager accountManager;

    /**
     * Replaces the base init, so only this class's own manager is asserted, not the base class's
     * four services.
     */
    @Override
    public void init() {
        Assert.notNull(accountManager);
    }

    @Override
    public boolean supports(HttpServletRequest request) {
        // A prefix match, so any path beginning with /cleanup, such as /cleanupAll, is handled
        // here.
        return request.getPathInfo().startsWith(CLEANUP);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo userInfo, FileProtectionStore store) throws Exception {
        // clears the transit area of the file protection store
        store.clearTransitArea();
        // If either step throws, the 200 below is never set.
        accountManager.cleanup(userInfo);
        response.setStatus(HttpServletResponse.SC_OK);

    }
}
