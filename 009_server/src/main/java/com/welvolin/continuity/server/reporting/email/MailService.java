/*
 * Single entry point for delivering an EmailContent, whether it is queued or sent directly.
 */
package com.welvolin.continuity.server.reporting.email;

public interface MailService {
    public void send(EmailContent emailContent);
}
