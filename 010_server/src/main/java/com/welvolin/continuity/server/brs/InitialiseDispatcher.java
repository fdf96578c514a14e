/*
 * Routes requests whose path begins with /session/start to SessionHandler.initialise, turning a
 * DiskSpaceException into a WebException with status 484 and the same message.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class InitialiseDispatcher extends BaseDispatcher
{
    public static final String START = "/session/start";
    
    @Autowired
    private SessionHandler sessionHandler;

    /**
     * Fails at startup if the session handler was not injected.
     */
    @Override
    public void init()
    {
        Assert.notNull(sessionHandler);
    }

    @Override
    public boolean supports(HttpServletRequest req)
    {
        // A prefix match, so any deeper path under /session/start is handled here too.
        return req.getPathInfo().startsWith(START);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception
    {
        try
        {
            sessionHandler.initialise(user, store, request, response);
        }
        catch (DiskSpaceException x)
        {
            // Only DiskSpaceException is translated; other exceptions propagate unchanged.
            throw new WebException(484, x.getMessage());
        }
    }

    @Override
    protected ValidationConfiguration getValidationConfiguration ()
    {
        return ValidationConfiguration.INITIALISE;
    }
}
