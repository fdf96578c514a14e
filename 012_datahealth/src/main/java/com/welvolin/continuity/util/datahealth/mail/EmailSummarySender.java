/*
 * Event-bus subscriber that emails a run summary with that run's system.log attached, then reports
 * the outcome on the bus. On an EmailSummaryEvent it reads the recipients from Config; if they are
 * blank it skips sending but still posts a completed EmailSendEvent. Otherwise it builds a
 * multipart message with a localized subject and body and sends it through JavaMailSender. It then
 * posts EmailSendEvent(true), or EmailSendEvent(false) if any step throws. The attachment is read
 * from the logs subdirectory named by the process id, which is where ArchiveManager moves
 * system.log.
 */
package com.welvolin.continuity.util.datahealth.mail;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.Constants;
import com.welvolin.continuity.util.datahealth.event.EmailSendEvent;
import com.welvolin.continuity.util.datahealth.event.EmailSummaryEvent;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.logging.Logger;

import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

@Component
public class EmailSummarySender {

    private Logger LOG = Logger.getGlobal();
    private Config config;
    private JavaMailSender mailSender;
    private EventBus eventBus;

    @Autowired
    public EmailSummarySender(Config config,
                              JavaMailSender mailSender,
                              EventBus eventBus) {
        this.config = config;
        this.mailSender = mailSender;
        this.eventBus = eventBus;
    }

    @Subscribe
    public void send(EmailSummaryEvent event) {
        if (StringUtils.isBlank(config.getEmailRecipients())) {
            LOG.fine("Email summary not sent. No recipients are specified");
            eventBus.post(new EmailSendEvent(true));
            return;
        }

        LOG.fine("Preparing to send email...");
        try {
            MimeMessage message = mailSender.createMimeMessage();
            // Multipart mode true is needed for the attachment added below.
            MimeMessageHelper helper = new MimeMessageHelper(message, true);

            helper.setSubject(Msg.getString("msg.email.subject",
                    config.getServerDomainName(),
                    Constants.REPORT_SHORT_DATE_FORMAT.format(event.getDate())));

            // Recipients are separated by semicolons, so "a@x;b@y" yields two To addresses; the
            // pieces are not trimmed.
            for (String recipient : config.getEmailRecipients().split(";")) {
                helper.addTo(recipient);
            }

            helper.setText(Msg.getString("msg.email.body"));
            helper.setFrom(config.getMailFromAddress(), "Welvolin Data Health Report");
            helper.addAttachment("system.log", new FileSystemResource(
                            new File(config.getLogsDir(), event.getProcessId() + "/system.log")
            ));

            mailSender.send(message);
            eventBus.post(new EmailSendEvent(true));

            LOG.fine("Email sent to: " + config.getEmailRecipients());
        } catch (Exception ex) {
            LOG.severe("Unable to send email. " + ex.getMessage());
            // Failures are only logged and reported as EmailSendEvent(false), so the exception
            // does not propagate to the bus.
            eventBus.post(new EmailSendEvent(false));
        }
    }
}
