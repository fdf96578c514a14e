/*
 * Hands email delivery to a message queue instead of sending it inline. send wraps the
 * EmailContent in a JMS ObjectMessage and posts it to the "mailQueue" destination through the
 * injected JmsTemplate.
 */
package com.welvolin.continuity.server.reporting.email;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.stereotype.Service;

@Service
public class AsynchronousMailService implements MailService {
    private JmsTemplate jmsEmailTemplate;

    @Resource
    public void setJmsEmailTemplate(JmsTemplate jmsEmailTemplate) {
        this.jmsEmailTemplate = jmsEmailTemplate;
    }

    @Override
    public void send(final EmailContent emailContent) {
        jmsEmailTemplate.send("mailQueue", new MessageCreator() {
            @Override
            public Message createMessage(Session session) throws JMSException {
                ObjectMessage message = session.createObjectMessage();
                message.setObject(emailContent);
                return message;
            }
        });
    }
}
