/*
 * Replaces a throwable with its innermost cause from Commons Lang getRootCause. A throwable with
 * no cause is returned as it is.
 */
package com.welvolin.continuity.agent.exceptionhandling.purger;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;

import org.apache.commons.lang.exception.ExceptionUtils;

public class RootCauseExceptionPurger implements ExceptionPurger {

    @Override
    public Throwable purge(Throwable e) {
        Throwable t = ExceptionUtils.getRootCause(e);
        return t != null ? t : e;
    }
}
