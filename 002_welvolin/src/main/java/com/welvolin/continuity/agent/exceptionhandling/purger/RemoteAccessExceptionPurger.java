/*
 * Unwraps a Spring RemoteAccessException and maps its cause to a domain exception. An
 * HttpException becomes Unauthorised or ServerNotAvailableException, depending on its message. An
 * UnknownHostException becomes ServerNotAvailableException. Any other throwable is returned as it
 * is.
 */
package com.welvolin.continuity.agent.exceptionhandling.purger;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;

import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;
import org.springframework.remoting.RemoteAccessException;

public class RemoteAccessExceptionPurger implements ExceptionPurger {

    @Override
    public Throwable purge(Throwable e) {
        if (e instanceof RemoteAccessException) {

            // From here on, e is the cause. For any cause other than the two handled types, the
            // cause itself is returned rather than the wrapper.
            e = e.getCause();

            if (e instanceof HttpException) {
                String message = e.getMessage() == null ? "" : e.getMessage();
                // Only the text between the first "[" and the next "]" is kept. For example,
                // "Error [Bad credentials] x" becomes "Bad credentials", which the
                // case-insensitive check maps to Unauthorised. With no "]" after the "[", the
                // whole message is used.
                int open = message.indexOf("[");
                int close = open < 0 ? -1 : message.indexOf("]", open);
                if (close >= 0)
                    message = message.substring(open + 1, close);
                if (message.startsWith("User '"))
                    return new Unauthorised(message);
                else if ("bad credentials".equals(message.toLowerCase()))
                    return new Unauthorised(message);
                else
                    return new ServerNotAvailableException(message);
            } else if (e instanceof UnknownHostException) {
                return new ServerNotAvailableException("Host unknown");
            }
        }
        return e;
    }
}
