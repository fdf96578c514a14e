package com.welvolin.continuity.core.util.encoding;

import java.io.UnsupportedEncodingException;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

/**
 * Reads the body of a JMS bytes message as UTF-8 text (the server alone receives such messages).
 */
public class BytesMessageEncoder {

    /** The message's text; null when the message has no body. */
    public String encodeString(BytesMessage message) throws ServiceException {
        try {
            long length = message.getBodyLength();
            if (length <= 0) {
                return null;
            }
            byte[] bytes = new byte[(int) length];
            message.readBytes(bytes);
            return new String(bytes, "UTF-8");
        } catch (JMSException e) {
            throw new ServiceException("Unable to read the message", e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
