/*
 * Runs its delegate commands one after another, in list order, on each execution. The getter
 * returns the list itself, not a copy, so changes made through it affect later executions.
 */
package com.welvolin.continuity.controlcenter.command;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

/**
 * DelegatingActionCommand
 * 
 *
 */
public class DelegatingActionCommand extends ActionCommand {

    private List<ActionCommand> delegateCommands = new ArrayList<ActionCommand>();

    /**
     * Constructor
     * @param delegateCommand
     */
    public DelegatingActionCommand(ActionCommand delegateCommand) {
        super();
        delegateCommands.add(delegateCommand);
    }

    /**
     * constructor
     * @param commands
     */
    public DelegatingActionCommand(List<ActionCommand> commands) {
        super();
        // Copies the elements into this command's own list, so later changes to the caller's list
        // have no effect here.
        delegateCommands.addAll(commands);
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.richclient.command.AbstractActionCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {
        for (ActionCommand command : delegateCommands) {
            // There is no catch, so an exception from one delegate stops the ones after it.
            command.execute();
        }
    }

    /**
     * @return list of commands
     */
    public List<ActionCommand> getDelegateCommands() {
        return delegateCommands;
    }

}
