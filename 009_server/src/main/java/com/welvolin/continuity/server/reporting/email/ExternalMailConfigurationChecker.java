/*
 * Reports whether external mail is configured by delegating to the resolver supplied through its
 * setter; isConfigured throws a NullPointerException until one is set.
 */
package com.welvolin.continuity.server.reporting.email;

public class ExternalMailConfigurationChecker implements MailConfigurationChecker {

    private MailServerConfigurationResolver mailServerConfigurationResolver;

    @Override
    public boolean isConfigured() {
        return mailServerConfigurationResolver.isConfigured();
    }

    public MailServerConfigurationResolver getMailServerConfigurationResolver() {
        return mailServerConfigurationResolver;
    }

    public void setMailServerConfigurationResolver(MailServerConfigurationResolver mailServerConfigurationResolver) {
        this.mailServerConfigurationResolver = mailServerConfigurationResolver;
    }
}
