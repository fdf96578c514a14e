/*
 * Turns a Spring RemoteConnectFailureException into a ServerNotAvailableException that carries the
 * same message. Every other throwable is passed through unchanged.
 */
package com.welvolin.continuity.agent.exceptionhandling.purger;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;

import org.springframework.remoting.RemoteConnectFailureException;

public class RemoteConnectFailureExceptionPurger implements ExceptionPurger {

    @Override
    public Throwable purge(Throwable e) {
        if (e instanceof RemoteConnectFailureException)
            return new ServerNotAvailableException(e.getMessage());
        return e;
    }
}
