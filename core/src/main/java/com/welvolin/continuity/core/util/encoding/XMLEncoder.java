package com.welvolin.continuity.core.util.encoding;

import java.io.UnsupportedEncodingException;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

/**
 * Encodes objects as XML (XStream). Decoding accepts the project's own classes and the JDK's
 * plain value and collection types only (those XStream's default security permits).
 */
public class XMLEncoder<T> implements Encoder<T> {

    private final XStream xstream;

    public XMLEncoder() {
        xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"com.welvolin.**"});
    }

    public String encodeString(T object) throws ServiceException {
        try {
            return xstream.toXML(object);
        } catch (XStreamException e) {
            throw new ServiceException("Unable to encode " + object, e);
        }
    }

    @SuppressWarnings("unchecked")
    public T decodeString(String text) throws ServiceException {
        try {
            return (T) xstream.fromXML(text);
        } catch (XStreamException e) {
            throw new ServiceException("Unable to decode the XML", e);
        } catch (ClassCastException e) {
            throw new ServiceException("The XML holds another type", e);
        }
    }

    public T decodeByte(byte[] bytes) throws ServiceException {
        try {
            return decodeString(new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
