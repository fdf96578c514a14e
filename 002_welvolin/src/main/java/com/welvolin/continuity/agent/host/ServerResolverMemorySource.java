/*
 * Keeps the last details passed to setServerDetails by reference and returns that same object, or
 * null until one is set.
 */
package com.welvolin.continuity.agent.host;

public class ServerResolverMemorySource implements ServerResolverSource {

    private ServerConnectionDetails details;
    
    @Override
    public ServerConnectionDetails getServerDetails() {
        return details;
    }

    @Override
    public void setServerDetails(ServerConnectionDetails serverConnectionDetails) {
        details = serverConnectionDetails;
    }
}
