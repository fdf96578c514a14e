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
            purged = purger.purge(purged);
        }
        delegate.uncaughtException(thread, purged);
    }
}
