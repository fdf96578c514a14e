package com.welvolin.continuity.server.security;

import com.welvolin.continuity.core.domain.User;

/**
 * Remote interface of RemoteSecurityServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteSecurityService {

    User getUser(String username);

    void authenticateAdministrator(String username, String password);

    String installActiveDirectoryUser(String username, String password);
}
