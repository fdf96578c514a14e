package com.welvolin.continuity.controlcenter.exceptionhandling.purger;

import com.welvolin.continuity.client.exception.RemoteServiceException;

import org.apache.commons.httpclient.HttpException;
import org.springframework.richclient.exceptionhandling.delegation.ExceptionPurger;

/**
 * This exception purger converts HttpExceptions thrown by the Apache client
 * into RemoteServiceExceptions, keeping the text between the square brackets
 * of the original message.
 * 
 */
public class RemoteServiceExceptionPurger implements ExceptionPurger {

    /**
     * @see org.springframework.richclient.exceptionhandling.delegation.ExceptionPurger#purge(java.lang.Throwable)
     */
    public Throwable purge( Throwable e ) {
        if (e instanceof HttpException) {
            String message = e.getMessage() == null ? "" : e.getMessage();
            // Keeps only the text between the first "[" and the next "]". For "Error [Connection
            // refused] at host" the new exception gets "Connection refused". A message without
            // them is kept whole.
            int open = message.indexOf("[");
            int close = open < 0 ? -1 : message.indexOf("]", open);
            if (close >= 0)
                message = message.substring(open + 1, close);
            return new RemoteServiceException( message );
        }

        // Any other throwable is returned unchanged.
        return e;
    }
}
