/*
 * Base for server guards: keeps the server configuration passed at construction and makes each
 * subclass supply a way to drop idle user sessions.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

public abstract class AbstractServerGuard implements ServerGuard
{
    protected ServerContinuityConfiguration serverContinuityConfiguration;

    protected AbstractServerGuard(ServerContinuityConfiguration serverContinuityConfiguration)
    {
        this.serverContinuityConfiguration = serverContinuityConfiguration;
    }

    public abstract void refreshUserActivity();
}
