/*
 * Answers server connection queries from one of two sources: an in-memory one and one backed by
 * stored properties. It starts with the database source, and the activate methods switch which
 * source every getter reads from.
 */
package com.welvolin.continuity.agent.host;

import com.welvolin.continuity.spring.remoting.ServerResolver;

public class DefaultServerResolver implements ServerResolver {

    private ServerResolverSource activeSource;
    private ServerResolverMemorySource memorySource = new ServerResolverMemorySource();
    private ServerResolverDatabaseSource databaseSource = new ServerResolverDatabaseSource();

    public DefaultServerResolver() {
        activeSource = databaseSource;
    }

    public ServerResolverMemorySource getMemorySource() {
        return memorySource;
    }

    public ServerResolverDatabaseSource getDatabaseSource() {
        return databaseSource;
    }

    public void activateMemorySource() {
        this.activeSource = memorySource;
    }

    public void activateDatabaseSource() {
        this.activeSource = databaseSource;
    }

    /**
     * Each getter fetches a fresh details object, so consecutive calls read current values and can
     * fall on either side of a source switch.
     */
    @Override
    public String getHost() {
        return serverDetails().getHost();
    }

    @Override
    public Integer getSecurePort() {
        return serverDetails().getSecurePort();
    }

    @Override
    public Integer getUnsecurePort() {
        return serverDetails().getUnsecurePort();
    }

    @Override
    public String getUserName() {
        return serverDetails().getUsername();
    }

    @Override
    public String getPassword() {
        return serverDetails().getPassword();
    }

    /**
     * Fails with a RuntimeException instead of returning null when no source is active.
     */
    private ServerConnectionDetails serverDetails() {
        if (activeSource == null) {
            throw new RuntimeException("The server resolver source must be specified.");
        }

        return activeSource.getServerDetails();
    }
}
