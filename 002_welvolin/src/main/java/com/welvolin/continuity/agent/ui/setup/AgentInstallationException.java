package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

/**
 * <p>Thrown when the agent installation fails.</p>
 */
public class AgentInstallationException extends ClientException {
    /**
     * <p>Create agent installation exception with supplied message.</p>
     * @param msg The error message.
     */
    public AgentInstallationException(final String msg) {
        // Only a message is carried; there is no cause, so put any detail from the underlying
        // failure into msg itself.
        super(msg);
    }
}
