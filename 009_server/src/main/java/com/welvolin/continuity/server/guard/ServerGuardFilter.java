/*
 * Hooks run around each request dispatch, plus a call to drop idle sessions.
 */
package com.welvolin.continuity.server.guard;

import javax.servlet.http.HttpServletRequest;

public interface ServerGuardFilter
{
    void beforeDispatchRequest(HttpServletRequest request);

    void afterDispatchRequest(HttpServletRequest request);

    void refreshUserActivity();
}
