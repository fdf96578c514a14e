/*
 * Supplies the fixed MailServerConfiguration given at construction, returning that same instance
 * from every resolve and always reporting itself configured, so resolve never throws.
 */
package com.welvolin.continuity.server.reporting.email;

public class InternalMailServerConfigurationResolver implements MailServerConfigurationResolver {
    private MailServerConfiguration internalMailServerConfiguration;

    public InternalMailServerConfigurationResolver(MailServerConfiguration internalMailServerConfiguration) {
        this.internalMailServerConfiguration = internalMailServerConfiguration;
    }

    @Override
    public MailServerConfiguration resolve() {
        return internalMailServerConfiguration;
    }

    @Override
    public boolean isConfigured() {
        return true;
    }
}
