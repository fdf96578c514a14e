package com.welvolin.continuity.agent.exceptionhandling;

/**
 * An uncaught-exception handler that can install itself for all threads.
 */
public interface RegisterableExceptionHandler {

    void registerExceptionHandler();
}
