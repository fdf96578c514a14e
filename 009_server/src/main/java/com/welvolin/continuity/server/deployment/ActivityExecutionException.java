/*
 * Unchecked exception type that only forwards an optional message and an optional cause to
 * RuntimeException, so callers need no throws clause to raise it.
 */
package com.welvolin.continuity.server.deployment;

public class ActivityExecutionException extends RuntimeException
{
    public ActivityExecutionException()
    {
    }

    public ActivityExecutionException(String message)
    {
        super(message);
    }

    public ActivityExecutionException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ActivityExecutionException(Throwable cause)
    {
        super(cause);
    }
}
