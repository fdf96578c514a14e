package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;

import org.springframework.richclient.command.ActionCommand;

/**
 * Command which delegates to another command, controlled by a security
 * controller and a context controller
 * 
 */
public class DelegatingContextControllableCommand extends ContextControllableActionCommand {
    /**
     * Must not be null, because the constructor reads its id at once.
     */
    private ActionCommand actionCommand;
    private final String securityControllerId;
    private final String contextControllerId;
    private final Context contextControllerValue;

    /**
     * Constructor
     * 
     * @param actionCommand
     * @param securityControllerId
     * @param contextControllerId
     * @param contextControllerValue
     */
    public DelegatingContextControllableCommand(ActionCommand actionCommand, String securityControllerId,
            String contextControllerId, Context contextControllerValue) {
        // Takes the delegate's id, so both commands share one id for configuration lookup.
        super(actionCommand.getId());
        this.actionCommand = actionCommand;
        this.securityControllerId = securityControllerId;
        // Final values returned by the overridden getters; the inherited setters change only the
        // parent's fields and have no effect on what this command reports.
        this.contextControllerId = contextControllerId;
        this.contextControllerValue = contextControllerValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityControllerId() {
        return securityControllerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContextControllerId() {
        return contextControllerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContextControllerValue() {
        return contextControllerValue;
    }

    /**
     * Do the execution of command
     * This will execute the actionCommand
     */
    @Override
    protected void doExecuteCommand() {
        // Passes on this command's parameters so the delegate sees the same execution arguments.
        actionCommand.execute(getParameters());

    }

}
