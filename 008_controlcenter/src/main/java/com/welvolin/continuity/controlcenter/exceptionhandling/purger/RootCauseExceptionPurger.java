package com.welvolin.continuity.controlcenter.exceptionhandling.purger;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.richclient.exceptionhandling.delegation.ExceptionPurger;

/**
 * This exception purger retrieves the root cause of the exception that was
 * thrown.
 * 
 */
public class RootCauseExceptionPurger implements ExceptionPurger {

    /**
     * @see org.springframework.richclient.exceptionhandling.delegation.ExceptionPurger#purge(java.lang.Throwable)
     */
    public Throwable purge( Throwable e ) {
        Throwable t = ExceptionUtils.getRootCause( e );

        // getRootCause returns null when the exception has no cause, so the original exception is
        // returned as is in that case.
        return t != null ? t : e;
    }
}
