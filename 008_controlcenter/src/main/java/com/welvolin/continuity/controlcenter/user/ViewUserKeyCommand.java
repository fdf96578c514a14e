/*
 * Shows the stored encryption key of the selected user to a security officer, with
 * KeyPolicy.MANUAL given to the base class. When a key is stored, doExecuteCommand asks for an
 * access key and checks that the logged-in account is a security officer. It then checks out the
 * user's key through the keyService bean and shows it in a UserKeyDialog. A thrown exception is
 * published as an ExceptionEvent and the prompt appears again; cancelling ends the loop.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.key.UserKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.UserKeyForm;
import com.welvolin.continuity.controlcenter.view.key.UserKeyModel;
import com.welvolin.continuity.controlcenter.view.user.PasswordDialog;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.key.RemoteKeyService;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;

@SuppressWarnings("serial")
public class ViewUserKeyCommand extends AbstractUserContextControllableActionCommand {
	public ViewUserKeyCommand() {
		super(KeyPolicy.MANUAL);
	}

	@Override
	protected void doExecuteCommand() {
		// A null or empty user key means no key is stored, which is reported as an information
		// message.
		if(getUser().getUserKey() != null && getUser().getUserKey().length > 0) {
			boolean tryAgain = true;
			while (tryAgain) {
				try {
					PasswordDialog dialog = new PasswordDialog(this, "accessKey");
					dialog.showDialog();
					if (dialog.isFinishPressed()) {
						tryAgain = true;
						Server server = ((ControlCenterApplication) Application.instance()).getCurrentServer();
						// The officer is the account logged into the current server, not the user
						// whose key is being viewed.
						User securityOfficer = userService.retrieveUser(server.getUsername());
						if (securityOfficer == null) {
							showMessage(ViewUtil.getMessage("usersEditor.unable.to.retrieve.user.information.for.the.current.logged.in.user"), JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (securityOfficer.isSecurityOfficer()) {
							RemoteKeyService keyService = ApplicationContextUtils.getBean("keyService", RemoteKeyService.class);
							// If checkOut throws, tryAgain is still true, and the catch below
							// leads to another prompt.
							String userKey = keyService.checkOut(getUser(), securityOfficer, dialog.getPassword());
							tryAgain = false;
							UserKeyModel model = new UserKeyModel(getUser().getGroup().getDisplayName(), getUser().getUserName(), userKey);
							UserKeyDialog d = new UserKeyDialog(new UserKeyForm(model), this);
							d.setResizable(false);
							d.showDialog();
						}
						else {
							showMessage(ViewUtil.getMessage("usersEditor.only.security.officers.can.view.the.user.s.encryption.key"), JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					else {
						tryAgain = false;
					}
				}
				catch(Exception e) {
					// The loop continues, so the access key is asked for again.
					ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
				}
			}
		}
		else {
			showMessage(ViewUtil.getMessage("user.key.not.stored"), JOptionPane.INFORMATION_MESSAGE, ViewUtil.getMessage("user.key.not.stored.title"));
		}
	}

	private void showMessage(String message, int messageType) {
		this.showMessage(message, messageType, null);
	}

	/**
	 * Posts the dialog to the Swing event thread; a null title falls back to the application name.
	 */
	private void showMessage(String message, int messageType, String title) {
		final String fMessage = message;
		final int fMessageType = messageType;
		final String fTitle = title;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), fMessage, (fTitle == null) ? Application.instance().getName() : fTitle, fMessageType, ViewUtil.getDialogIcon(fMessageType));
			}
		});
	}
}
