/*
 * An unchecked exception, so methods can throw it without declaring it; its four constructors pass
 * message and cause straight to RuntimeException.
 */
package com.welvolin.continuity.agent.host;

public class AgentNotTargetedException extends RuntimeException {

    public AgentNotTargetedException() {
        super();
    }

    public AgentNotTargetedException(String message) {
        super(message);
    }

    public AgentNotTargetedException(Throwable cause) {
        super(cause);
    }

    public AgentNotTargetedException(String message, Throwable cause) {
        super(message, cause);
    }
}
