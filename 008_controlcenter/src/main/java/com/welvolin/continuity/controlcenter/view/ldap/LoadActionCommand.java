/*
 * Binds the "browseCommand" command id to a NameTreeForm; each execution asks that form to load
 * its tree.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import org.springframework.richclient.command.ActionCommand;

public class LoadActionCommand extends ActionCommand {
    private NameTreeForm nameTreeForm;

    public LoadActionCommand(NameTreeForm nameTreeForm) {
        super("browseCommand");
        this.nameTreeForm = nameTreeForm;
    }

    protected void doExecuteCommand() {
        nameTreeForm.loadTree();
    }
}
