package com.welvolin.continuity.agent.exceptionhandling;

/**
 * Picks, out of an exception and its causes, the one worth reporting to the user.
 */
public interface ExceptionPurger {

    Throwable purge(Throwable e);
}
