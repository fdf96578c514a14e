/*
 * Shows the deployment settings form in a titled dialog whose only button is a close command. The
 * constructor builds a DeploymentSettingsModel from the tool info and hands it, with the shared
 * settings state, to a DeploymentSettingsForm that becomes the dialog page.
 */
package com.welvolin.continuity.controlcenter.view.deployment.settings;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeploymentSettingsState;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.util.Assert;

public class DeploymentSettingsDialog extends TitledPageApplicationDialog {
	private DeploymentSettingsModel settingsModel;

	public DeploymentSettingsDialog(final DeploymentToolInfo deploymentToolInfo,
			final DeploymentSettingsState deploymentSettingsState) {
		super();
		// Only the state is checked here; a null tool info fails inside the
		// DeploymentSettingsModel constructor on the next line.
		Assert.notNull(deploymentSettingsState,
				"DeploymentSettingsState cannot be null");
		this.settingsModel = new DeploymentSettingsModel(deploymentToolInfo);
		setTitle(ViewUtil.getMessage("deployment.settings.title"));
		setDialogPage(new FormBackedDialogPage(new DeploymentSettingsForm(
				settingsModel, deploymentSettingsState)));
	}
	 protected void onInitialized() {
	        super.onInitialized();
	        // Focus starts on the close button, the one command this dialog puts in its button
	        // bar.
	        getCancelCommand().requestFocusIn(getDialogContentPane());
	    }
	@Override
	protected boolean onFinish() {
		return false;
	}
	 protected Object[] getCommandGroupMembers() {
	        // The button bar holds just the cancel command, which takes the id closeCommand from
	        // getCancelCommandId.
	        return new AbstractCommand[] { getCancelCommand() };
	    }
	 protected String getCancelCommandId() {
	        return "closeCommand";
	    }
	 protected ActionCommand getFinishCommand() {
	        return null;
	    }

}
