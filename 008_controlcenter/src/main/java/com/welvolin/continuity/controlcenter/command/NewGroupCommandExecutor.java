/*
 * Implements ActionCommandExecutor with an empty execute method, so running it does nothing.
 */
package com.welvolin.continuity.controlcenter.command;

import org.springframework.richclient.command.ActionCommandExecutor;

public class NewGroupCommandExecutor implements ActionCommandExecutor {

    /*
     * (non-Javadoc)
     *
     * @see org.springframework.richclient.command.ActionCommandExecutor#execute()
     */
    public void execute() {
    }

}
