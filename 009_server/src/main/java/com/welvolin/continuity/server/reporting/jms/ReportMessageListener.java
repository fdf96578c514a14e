/*
 * Takes report emails from a JMS queue and hands each EmailContent payload to the MailService,
 * with commit or rollback on the listener's session deciding whether the message is consumed. A
 * message that is read and sent commits. A send that fails only partly, with at least one
 * incorrect address, also commits. Any other send failure, or a payload that is not an
 * EmailContent, rolls the message back so it can be delivered again.
 */
package com.welvolin.continuity.server.reporting.jms;

import com.welvolin.continuity.core.exceptions.stdexceptions.MailServiceException;
import com.welvolin.continuity.server.reporting.email.EmailContent;
import com.welvolin.continuity.server.reporting.email.MailService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jms.listener.SessionAwareMessageListener;

public class ReportMessageListener implements SessionAwareMessageListener {

    private static final Log log = LogFactory.getLog(ReportMessageListener.class);
    private MailService mailService;

    public ReportMessageListener(MailService mailService) {
        this.mailService = mailService;
    }

    public void onMessage(Message message, Session session) throws JMSException {
        try {
            if (message instanceof ObjectMessage) {
                ObjectMessage objectMessage = (ObjectMessage)message;
                // A payload of another type throws ClassCastException here, and the outer catch
                // turns that into a rollback.
                EmailContent emailContent = (EmailContent)objectMessage.getObject();
                try {
                    mailService.send(emailContent);
                } catch (Exception ex) {
                    // processException returns only for a partial failure; it rethrows any other
                    // exception to the outer catch.
                    processException(ex);
                }
            } else {
                // A non-object message is logged and then committed, so it is dropped rather than
                // delivered again.
                log.error("Received a non-object message from the report jms queue!!!");
            }
            // Commit and rollback act only on a transacted JMS session.
            session.commit();
        } catch (Exception ex) {
            log.error("rolling back reportType: " + subjectOf(message));
            log.error("Unable to send report because of exception " + ex.getClass());
            log.error("exception message: " + ex.getMessage());
            log.error("exception cause: " + ex.getCause());
            log.error("ROLLING BACK MESSAGE FOR RETRY IN 12 HOURS");
            session.rollback();
        }
    }

    /**
     * Any failure, such as a non-object message or a null payload, gives null rather than an
     * exception, because this runs inside the catch block.
     */
    private String subjectOf(Message message) {
        try {
            ObjectMessage objectMessage = (ObjectMessage)message;
            EmailContent emailContent = (EmailContent)objectMessage.getObject();
            return emailContent.getSubject();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Throws an exception for anything that needs retried
     */
    private void processException(Exception ex) throws Exception {
        if (ex instanceof MailServiceException) {
            MailServiceException mailServiceException = (MailServiceException)ex;
            // Example: a partial MailServiceException with two incorrect addresses is swallowed
            // and the message commits; a partial one with an empty list is rethrown.
            if (mailServiceException.isPartialException() &&
                mailServiceException.getIncorrectEmailAddresses().size() > 0) {
                log.error("Not retrying a partial success/partial error");
                return;
            } else {
                throw ex;
            }
        } else {
            throw ex;
        }
    }
}
