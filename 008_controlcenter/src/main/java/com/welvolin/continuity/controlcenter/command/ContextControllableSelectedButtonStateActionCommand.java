package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ContextControllable;

import org.springframework.richclient.command.ActionCommand;

/**
 * allows to trigger button action based on some context (application mode)
 * 
 *
 */
public abstract class ContextControllableSelectedButtonStateActionCommand extends SelectedButtonStateActionCommand
        implements ContextControllable {

    /**
     * Constructor
     * @param delegateCommand
     * @param defaultIcon
     * @param selectedIcon
     * @param disabledIcon
     * @param rollOverIcon
     */
    public ContextControllableSelectedButtonStateActionCommand(ActionCommand delegateCommand, String defaultIcon,
            String selectedIcon, String disabledIcon, String rollOverIcon) {
        // Context control is left to the wrapped delegate command, so both setters below discard
        // their arguments.
        super(delegateCommand, defaultIcon, selectedIcon, disabledIcon, rollOverIcon);
    }

    /**
     * {@inheritDoc}
     */
    /* As this is a wrapper dont need to implement these methods
     * we should get delegate context controllable or not.
     * because the control will be done based upon the delegateCommand
     * actual implementation 
    */
    @Override
    public void setContextControllerId(String controllerId) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContextControllerValue(Context controllerValue) {
    }

}
