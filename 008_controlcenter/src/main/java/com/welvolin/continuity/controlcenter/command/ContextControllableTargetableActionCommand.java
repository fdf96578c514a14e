/*
 * Holds the same two context fields as ContextControllableActionCommand but extends
 * TargetableActionCommand, so execution goes to whatever ActionCommandExecutor is set. The getters
 * return exactly what the setters stored, or null if a setter was never called.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ContextControllable;

import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.command.TargetableActionCommand;

/**
 * allows to trigger button action based on some context (application mode)
 * 
 */
@SuppressWarnings("serial")
public class ContextControllableTargetableActionCommand extends TargetableActionCommand implements ContextControllable {

    private String contextControllerId;
    private Context contextControllerValue;

    /**
     * Constructor
     */
    public ContextControllableTargetableActionCommand() {
    }

    /**
     * Constructor
     * @param commandId
     */
    public ContextControllableTargetableActionCommand(String commandId) {
        super(commandId);
    }

    /**
     * Constructor
     * @param commandId
     * @param delegate
     */
    public ContextControllableTargetableActionCommand(String commandId, ActionCommandExecutor delegate) {
        // The delegate is handed to TargetableActionCommand as the executor that runs when this
        // command executes.
        super(commandId, delegate);
    }

    /**
     * {@inheritDoc}
     */
    public void setContextControllerId(String controllerId) {
        // Replaces any earlier id without checking it.
        this.contextControllerId = controllerId;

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
     * {@inheritDoc}
     */
    @Override
    public void setContextControllerValue(Context controllerValue) {
        this.contextControllerValue = controllerValue;

    }

}
