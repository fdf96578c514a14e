/*
 * Checked exception for EventQueue operations, with constructors taking a message, a cause, or
 * both.
 */
package com.welvolin.continuity.agent.event;

public class EventQueueException extends Exception{

    public EventQueueException(String message){
        super( message );
    }

    public EventQueueException(String message, Throwable cause){
        super(message, cause);
    }

    public EventQueueException(Throwable cause){
        super(cause);
    }
}
