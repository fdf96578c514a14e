/*
 * Answers whether the outgoing mail settings are complete enough to try sending.
 */
package com.welvolin.continuity.server.reporting.email;

public interface MailConfigurationChecker {

    boolean isConfigured();
}
