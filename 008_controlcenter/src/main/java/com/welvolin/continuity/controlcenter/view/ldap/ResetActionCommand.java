package com.welvolin.continuity.controlcenter.view.ldap;

import org.springframework.richclient.command.ActionCommand;

/**
 * Resets the fields in the NameTreeForm
 * 
 */
public class ResetActionCommand extends ActionCommand {
	private NameTreeForm nameTreeForm;

	/**
	 * Create a new instance of the ResetActionCommand
	 * 
	 * @param nameTreeForm
	 *            The name tree form
	 */
	public ResetActionCommand(final NameTreeForm nameTreeForm) {
		// Labels and configuration for this command are looked up by this id.
		super("resetCommand");
		this.nameTreeForm = nameTreeForm;
	}

	/**
	 * The search text is cleared before the tree is reloaded.
	 */
	protected void doExecuteCommand() {
		// clear the fields
		nameTreeForm.searchField.setText("");
		// reset the tree
		nameTreeForm.loadTree();
	}
}
