package com.welvolin.continuity.core.util.encoding;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

/**
 * Turns objects into text and back, for queues and messages.
 */
public interface Encoder<T> {

    String encodeString(T object) throws ServiceException;

    T decodeString(String text) throws ServiceException;

    /** The object from the UTF-8 bytes of its text form. */
    T decodeByte(byte[] bytes) throws ServiceException;
}
