/*
 * Opens the dialog for managing LDAP server settings, giving it the remote user service and this
 * command. Failures while building or showing the dialog are published as an ExceptionEvent
 * instead of propagating.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ldap.MultiLDAPServerDialog;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * EditLDAPSettings command. Edit the LDAPSettings for this product.
 * 
 */
public class EditLDAPSettingsCommand extends ContextControllableActionCommand {

	private RemoteUserService userService;

	/**
	 * Creates a new <code>EditLDAPSettingsCommand</code> with the provided <code>RemoteUserService</code>.
	 */
	public EditLDAPSettingsCommand(RemoteUserService userService) {
		super("editLDAPSettingsCommand");
		this.userService = userService;
	}

	/**
	 * Requires admin Role to edit.
	 */
	@Override
	public String getSecurityControllerId() {
		return "adminController";
	}

	@Override
	public String getContextControllerId() {
		return "modeContextController";
	}

	@Override
	public Context getContextControllerValue() {
		// Unlike EditGroupCommand, this context names both the INTEGRATED mode and the PRIMARY
		// server mode.
		return new ModeContext(Mode.INTEGRATED, ServerMode.PRIMARY);
	}

	/**
	 * @see org.springframework.richclient.command.AbstractActionCommand#doExecuteCommand()
	 */
	protected void doExecuteCommand() {
		// Nothing is published on success; only the exception path sends an event.
		try {
			MultiLDAPServerDialog dialog = new MultiLDAPServerDialog(this.userService, this);
			dialog.setResizable(false);
			dialog.showDialog();
		} catch (Exception e) {
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		}
	}

}
