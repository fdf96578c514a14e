/*
 * Routes requests whose path starts with /mkdir to MkDirHandler.mkdir, with no further checks on
 * the path.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class MkDirDispatcher extends BaseDispatcher {
    public static final String MKDIR = "/mkdir";

    @Autowired
    private MkDirHandler                    mkDirHandler;

    @Override
    public void init()
    {
        // Fails at startup if the handler was not injected.
        Assert.notNull(mkDirHandler);
    }

    @Override
    public boolean supports(HttpServletRequest req)
    {
        // A prefix match, so "/mkdir" and anything that extends it are all handled alike.
        return req.getPathInfo().startsWith(MKDIR);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception
    {
        mkDirHandler.mkdir(user, store, request, response);
    }
}
