/*
 * Turns a Report into an EmailContent for one recipient and picks the mail service that delivers
 * it. Feedback reports try the external service first when the checker reports it configured, and
 * fall back to the internal service if that send throws MailServiceException. Without external
 * configuration they go straight to the internal service. Every other report type goes only
 * through the external service, and is dropped with a warning when that service is not configured.
 * The internal service comes from a setter after construction, so it must be set before any
 * feedback report can reach it.
 */
package com.welvolin.continuity.server.reporting.email;

import com.welvolin.continuity.core.exceptions.stdexceptions.MailServiceException;
import com.welvolin.continuity.server.reporting.Report;
import com.welvolin.continuity.server.reporting.ReportSender;
import com.welvolin.continuity.server.reporting.ReportType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EmailReportSender implements ReportSender {

    private static final Log log = LogFactory.getLog(EmailReportSender.class);
    private MailService internalMailService;
    private MailService externalMailService;
    private MailConfigurationChecker externalMailConfigurationChecker;

    public EmailReportSender(MailService externalMailService, MailConfigurationChecker mailConfigurationChecker) {
        this.externalMailService = externalMailService;
        this.externalMailConfigurationChecker = mailConfigurationChecker;
    }

    public void setInternalMailService(MailService mailService) {
        this.internalMailService = mailService;
    }

    @Override
    public void send(String emailAddress, Report report) {
        // A null report is ignored, so no empty email is sent.
        if (report == null) {
            return;
        }

        EmailContent emailContent = new EmailContent(new String[]{emailAddress}, report.getEmailSubject(), report.getText(),
                getAttachments(report));
        if (report.getReportType() == ReportType.FEEDBACK) {
            if (externalMailConfigurationChecker.isConfigured()) {
                // Only a MailServiceException from the external service triggers the fallback;
                // other runtime exceptions propagate to the caller.
                if (!sendReportUsingExternalMailService(emailContent)) {
                    sendFeedbackReportUsingInternalMailService(emailContent);
                }
            } else {
                // This call is not wrapped in a try/catch, so unlike the fallback path, a
                // MailServiceException here reaches the caller.
                internalMailService.send(emailContent);
            }
        } else {
            if (externalMailConfigurationChecker.isConfigured()) {
                // The boolean result is ignored here, so a failed non-feedback report is only
                // logged.
                sendReportUsingExternalMailService(emailContent);
            } else {
                log.warn("The mail details have not been configured. The reports will not be sent.");
            }
        }
    }

    /**
     * Returns false instead of rethrowing, so the caller can decide whether to fall back.
     */
    private boolean sendReportUsingExternalMailService(EmailContent emailContent) {
        try {
            externalMailService.send(emailContent);
        } catch (MailServiceException e) {
            log.warn("Unable to send email using external mail service.", e);
            return false;
        }
        log.debug("Sent email using external mail service");
        return true;
    }

    private void sendFeedbackReportUsingInternalMailService(EmailContent emailContent) {
        try {
            internalMailService.send(emailContent);
            log.debug("Sent feedback report email using internal mail service");
        } catch (MailServiceException e) {
            log.error("Unable to send feedback report using internal mail service", e);
        }
    }

    /**
     * Each images entry becomes one Attachment named by its map key. A null map gives an empty
     * list, and SynchronousMailService sends an empty list as a plain-text message.
     */
    private List<Attachment> getAttachments(Report report) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        if (report.getImages() != null) {
            Set<String> images = report.getImages().keySet();
            for (String image : images) {
                byte[] byteArray = report.getImages().get(image);
                attachments.add(new Attachment(image, byteArray));
            }
        }
        return attachments;
    }

    public MailConfigurationChecker getExternalMailConfigurationChecker() {
        return externalMailConfigurationChecker;
    }
}
