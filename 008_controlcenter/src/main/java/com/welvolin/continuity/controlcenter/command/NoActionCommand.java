package com.welvolin.continuity.controlcenter.command;

import org.springframework.richclient.command.TargetableActionCommand;

/**
 * Dummy action command that does nothing
 */

public class NoActionCommand extends TargetableActionCommand
{
    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand()
    {
    }
}
