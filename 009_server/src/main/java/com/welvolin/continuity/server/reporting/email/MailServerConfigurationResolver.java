package com.welvolin.continuity.server.reporting.email;

/**
 * Resolves server configuration requests
 */
public interface MailServerConfigurationResolver {

    /**
     * Resolves system configuration request
     *
     * @return MailServerConfiguration instance
     * @throws com.welvolin.continuity.core.exceptions.stdexceptions.MailServiceException if configuration parsing is failed
     */
    MailServerConfiguration resolve();

    /**
     * Determines whether server configuration is properly configured
     *
     * @return true, if server configuration configured otherwise - false
     */
    boolean isConfigured();
}
