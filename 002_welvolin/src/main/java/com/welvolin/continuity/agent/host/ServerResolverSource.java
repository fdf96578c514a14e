/*
 * Contract for a place that stores and returns server connection details.
 */
package com.welvolin.continuity.agent.host;

public interface ServerResolverSource {

    ServerConnectionDetails getServerDetails();

    void setServerDetails(ServerConnectionDetails serverConnectionDetails);
}
