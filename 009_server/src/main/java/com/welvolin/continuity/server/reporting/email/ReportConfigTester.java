/*
 * Sends a test email directly with the given settings and skips any resolver, so every failure
 * reaches the caller as an exception.
 */
package com.welvolin.continuity.server.reporting.email;

public class ReportConfigTester {

    public void sendTestMail(MailServerConfiguration mailServerConfiguration, EmailContent emailContent) {
        SynchronousMailService synchronousMailService = new SynchronousMailService();
        synchronousMailService.send(emailContent, mailServerConfiguration);
    }

}
