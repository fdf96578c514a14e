/*
 * Ends a backup session on /session/end by passing the request to SessionHandler.finalise. Before
 * that handler runs, the FINALISE validation set is checked instead of NORMAL.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * This dispatcher is responsible for ending a session by finalising the File Protection Store.
 */
@Component
class FinaliseDispatcher extends BaseDispatcher {
    public static final String END = "/session/end";

    @Autowired
    private SessionHandler sessionHandler;

    /**
     * Replaces the base init, so only sessionHandler is asserted.
     */
    @Override
    public void init() {
        Assert.notNull(sessionHandler);
    }

    @Override
    public boolean supports(HttpServletRequest request) {
        // A prefix match, so longer paths that begin with /session/end also end up here.
        return request.getPathInfo().startsWith(END);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo userInfo, FileProtectionStore store) throws Exception {
        sessionHandler.finalise(userInfo, store, request, response);
    }

    @Override
    protected ValidationConfiguration getValidationConfiguration() {
        return ValidationConfiguration.FINALISE;
    }
}
