/*
 * Delivers email over SMTP with Spring's JavaMailSenderImpl and blocks until the server accepts or
 * rejects it. Each send first gets its settings, either from the resolver or as an argument, and
 * builds a fresh sender from them. It then sends a plain SimpleMailMessage when there are no
 * attachments, or a MIME message prepared by ReportMessagePreparator when there are. Delivery
 * failures are rethrown as MailServiceException, and recipient addresses the server rejected are
 * attached to a partial-failure exception. The sender field is rewritten by every send, so each
 * send must finish before the next one on the same instance begins.
 */
package com.welvolin.continuity.server.reporting.email;

import com.welvolin.continuity.common.email.SecureConnectionOption;
import com.welvolin.continuity.core.exceptions.stdexceptions.MailServiceException;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.SendFailedException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.MailSendException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class SynchronousMailService implements MailService {
    private static final Log log = LogFactory.getLog(RemoteReportingService.class);

    private static final String MAIL_PROTOCOL = "smtp";
    private static final String MAIL_PROTOCOL_SECURE = "smtps";
    private static final String TRUE = "true";

    private MailServerConfigurationResolver mailServerConfigurationResolver;
    /**
     * Rebuilt by configureMailSender at the start of each send; the send helpers read it, so they
     * may run only after that call.
     */
    private JavaMailSenderImpl sender;

    // Property - Set up session in debug mode if the property mail.debug is set to true
    private boolean debug = false;

    // set in milliseconds
    private int connectionTimeout = 60000;

    /**
     * Leaves the resolver null, so instances made this way must use the two-argument send; the
     * one-argument send would throw a NullPointerException.
     */
    SynchronousMailService() {
    }

    public SynchronousMailService(MailServerConfigurationResolver mailServerConfigurationResolver) {
        this.mailServerConfigurationResolver = mailServerConfigurationResolver;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public void send(EmailContent emailContent) {

        // A MailServiceException from resolving settings is logged with a warning and swallowed.
        // Delivery failures and other exceptions, such as a bad port number, propagate.
        MailServerConfiguration mailServerConfiguration;
        try {
            mailServerConfiguration = mailServerConfigurationResolver.resolve();
        } catch (MailServiceException e) {
            log.warn("The mail details have not been configured. The reports will not be sent.");
            return;
        }
        send(emailContent, mailServerConfiguration);
    }

    public void send(EmailContent emailContent, MailServerConfiguration mailServerConfiguration) {
        configureMailSender(mailServerConfiguration);
        // A null or empty attachment list is sent as plain text; any attachment needs a multipart
        // MIME message.
        if (emailContent.getAttachments() == null || emailContent.getAttachments().size() == 0) {
            sendSimpleMessage(mailServerConfiguration.getFromAddress(), emailContent);
        } else {
            sendMimeMessage(mailServerConfiguration.getFromAddress(), emailContent);
        }
    }

    private void sendMimeMessage(String fromAddress, EmailContent emailContent) {
        //Create an email instance
        MimeMessage mimeMessage;
        try {
            mimeMessage = sender.createMimeMessage();
            ReportMessagePreparator messagePreparator = new ReportMessagePreparator(fromAddress, emailContent.getTo(),
                    emailContent.getSubject(), emailContent.getBody(), emailContent.getAttachments());
            messagePreparator.prepare(mimeMessage);
            //Send mail
            sender.send(mimeMessage);
        } catch (Exception ex) {
            MailServiceException mailException;
            // Only Spring's MailSendException carries the per-message causes that list rejected
            // recipients; any other error, such as a failure while preparing the message, is
            // wrapped with its cause kept.
            if (ex instanceof MailSendException) {
                // Collect recipient addresses the server rejected
                mailException = extractException(ex);
            } else {
                mailException = new MailServiceException(ex.getMessage(), ex);
            }

            throw mailException;
        }
    }

    private void sendSimpleMessage(String fromAddress, EmailContent emailContent) {
        try {
            SimpleMailMessage simpleMailMessage = new SimpleMailMessage();
            simpleMailMessage.setText(emailContent.getBody());
            simpleMailMessage.setTo(emailContent.getTo());
            simpleMailMessage.setFrom(fromAddress);
            simpleMailMessage.setSubject(emailContent.getSubject());

            // send an e-mail message
            sender.send(simpleMailMessage);
        } catch (Exception ex) {
            MailServiceException mailException = null;
            // Maps failures the same way as sendMimeMessage.
            if (ex instanceof MailSendException) {
                // Collect recipient addresses the server rejected
                mailException = extractException(ex);
            } else {
                mailException = new MailServiceException(ex.getMessage(), ex);
            }

            throw mailException;
        }
    }

    /**
     * Keeps the message of the MailSendException but not its cause. Example: if the server rejects
     * two of three recipients with a SendFailedException that lists them, the result is flagged
     * partial and carries those two addresses. If no nested exception lists any addresses, a plain
     * exception is returned.
     */
    private MailServiceException extractException(Exception ex) {
        MailServiceException mailServiceException = null;
        List<String> failedEmailAddresses = new ArrayList<String>();
        MailSendException mailSendException = (MailSendException) ex;
        Exception[] exceptions = mailSendException.getMessageExceptions();
        if (exceptions != null && exceptions.length > 0) {
            for (Exception exception : exceptions) {
                // Only SendFailedException, including its SMTP subtype, carries the rejected address
                // list, so other nested failures add no addresses.
                if (exception instanceof SendFailedException) {
                    SendFailedException smtpSendFailedException = (SendFailedException) exception;
                    Address[] invalidAddresses = smtpSendFailedException.getInvalidAddresses();
                    if (invalidAddresses != null && invalidAddresses.length > 0) {
                        for (Address invalidAddress : invalidAddresses) {
                            failedEmailAddresses.add(invalidAddress.toString());
                        }
                    }
                }
            }
        }
        if (failedEmailAddresses.size() > 0) {
            //email(s) failed
            log.error("The following email addresses give a 'SMTPAddressFailedException: 550 Unroutable address' and cannot " +
                    "have the reports sent to them :\n" + failedEmailAddresses);
            mailServiceException = new MailServiceException(ex.getMessage());
            mailServiceException.setPartialException(true);
            mailServiceException.setIncorrectEmailAddresses(failedEmailAddresses);
        } else {
            mailServiceException = new MailServiceException(ex.getMessage());
        }
        return mailServiceException;
    }

    private void configureMailSender(MailServerConfiguration mailServerConfiguration) {
        // A new sender on each send drops every setting from an earlier send, including the
        // credentials of a previous non-anonymous server.
        sender = new JavaMailSenderImpl();
        sender.setHost(mailServerConfiguration.getHost());
        sender.setPort(new Integer(mailServerConfiguration.getPort()));
        // Text is encoded in the JVM's default charset, so the output can differ between hosts
        // with different defaults.
        sender.setDefaultEncoding(Charset.defaultCharset().toString());

        boolean auth = false;
        // For anonymous servers, no credentials are set at all.
        if (!mailServerConfiguration.isAnonymous()) {
            // Credentials are passed to the sender even when one of them is blank, but
            // authentication is switched on only when both are present.
            auth = !StringUtils.isBlank(mailServerConfiguration.getUsername()) && !StringUtils.isBlank(mailServerConfiguration.getPassword());
            sender.setUsername(mailServerConfiguration.getUsername());
            sender.setPassword(mailServerConfiguration.getPassword());
        }

        String secureConnectionOption = mailServerConfiguration.getSecureConnectionOption();
        // Checked before the protocol is chosen because a null option would otherwise quietly
        // select plain smtp.
        if (secureConnectionOption == null) {
            throw new IllegalArgumentException("Must be specified");
        }

        // Only the SSL option selects smtps; TLS stays on smtp and upgrades with STARTTLS below.
        // For example, TLS gives the property key mail.smtp.auth, while SSL gives mail.smtps.auth.
        String protocol = SecureConnectionOption.SSL.getName().equals(secureConnectionOption) ? MAIL_PROTOCOL_SECURE : MAIL_PROTOCOL;
        sender.setProtocol(protocol);
        //Set up the sender properties
        Properties props = new Properties();

        // sendpartial lets delivery go ahead to valid recipients when some are rejected, which is
        // what produces the partial failures that extractException collects.
        props.put(String.format("mail.%s.sendpartial", protocol), TRUE);
        props.put("mail.debug", isDebug());
        props.put(String.format("mail.%s.connectiontimeout", protocol), getConnectionTimeout());

        // SSL mode opens an encrypted socket to the configured port from the start, using the
        // JDK's SSLSocketFactory.
        if (SecureConnectionOption.SSL.getName().equals(secureConnectionOption)) {
            props.put("mail.transport.protocol", MAIL_PROTOCOL_SECURE);
            props.put("mail.smtp.ssl.socketFactory.port", mailServerConfiguration.getPort());
            props.put("mail.smtp.ssl.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        if (SecureConnectionOption.TLS.getName().equals(secureConnectionOption)) {
            // STARTTLS connects in plain text and then upgrades the connection to TLS.
            props.put("mail.smtp.starttls.enable", TRUE);
        }
        if (auth) {
            props.put(String.format("mail.%s.auth", protocol), TRUE);
        }
        sender.setJavaMailProperties(props);
    }

    private int getConnectionTimeout() {
        return connectionTimeout;
    }

    private boolean isDebug() {
        return debug;
    }
}
