/*
 * A command whose execution does nothing, as its empty body shows.
 */
package com.welvolin.continuity.controlcenter.command;

import org.springframework.richclient.command.ActionCommand;

public class SeparatorActionCommand extends ActionCommand {

    protected void doExecuteCommand() {
    }
}
