package com.welvolin.continuity.agent.exceptionhandling;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's uncaught-exception handler: purges the exception with each purger in turn, then
 * hands the result to the delegate handler.
 */
public class DelegatingExceptionHandler implements Thread.UncaughtExceptionHandler, RegisterableExceptionHandler {

    private List<ExceptionPurger> exceptionPurgers = new ArrayList<ExceptionPurger>();

    private Thread.UncaughtExceptionHandler delegate = new MessagesDialogExceptionHandler();

    public void setExceptionPurgers(List<ExceptionPurger> exceptionPurgers) {
        this.exceptionPurgers = exceptionPurgers;
    }

    public void setDelegate(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    /**
     * Handles the uncaught exceptions of every thread, the event dispatch thread included.
     */
    public void registerExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Throwable purged = throwable;
        for (ExceptionPurger purger : exceptionPurgers) {
            purged = purge(purger, purged);
        }
        delegate.uncaughtException(thread, purged);
    }

    /**
     * The purger's answer for the first exception of the chain that it changes, so that a failure
     * wrapped on its way (setup wraps each task's failure in a SetupException) is purged as itself.
     */
    private static Throwable purge(ExceptionPurger purger, Throwable throwable) {
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            Throwable purged = purger.purge(cause);
            if (purged != cause) {
                return purged;
            }
        }
        return throwable;
    }
}
