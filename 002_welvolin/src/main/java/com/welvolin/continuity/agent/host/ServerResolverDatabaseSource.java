/*
 * Reads and writes connection details through five Property entries, so the values outlive any
 * single object. Any failure is rethrown as a RuntimeException that carries the cause, so the
 * interface methods declare no checked exceptions.
 */
package com.welvolin.continuity.agent.host;

import com.welvolin.continuity.agent.properties.Property;

public class ServerResolverDatabaseSource implements ServerResolverSource {

    @Override
    public ServerConnectionDetails getServerDetails() {
        try {
            // Builds a new object on every call, so later edits to the returned details are not
            // stored until they are passed back to setServerDetails.
            ServerConnectionDetails serverConnectionDetails = new ServerConnectionDetails(Property.USER_HOST.getValue(),
                                                                                          Property.USER_SECURE_PORT.getIntValue(),
                                                                                          Property.USER_UNSECURE_PORT.getIntValue(),
                                                                                          Property.USERNAME.getValue(),
                                                                                          Property.USER_PASSWORD.getValue());
            return serverConnectionDetails;
        } catch (Exception e) {
            throw new RuntimeException("Failed to read server details from database.", e);
        }
    }

    @Override
    public void setServerDetails(ServerConnectionDetails serverConnectionDetails) {
        try {
            // Properties are written one at a time in this order, and if a later write fails the
            // earlier ones stay written.
            Property.USER_HOST.setValue(serverConnectionDetails.getHost());
            Property.USER_SECURE_PORT.setIntValue(serverConnectionDetails.getSecurePort());
            Property.USER_UNSECURE_PORT.setIntValue(serverConnectionDetails.getUnsecurePort());
            Property.USERNAME.setValue(serverConnectionDetails.getUsername());
            Property.USER_PASSWORD.setValue(serverConnectionDetails.getPassword());
        } catch (Exception e) {
            throw new RuntimeException("Failed to persist server details to database.", e);
        }
    }

}
