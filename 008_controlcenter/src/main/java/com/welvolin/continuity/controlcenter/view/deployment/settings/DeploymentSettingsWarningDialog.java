/*
 * Asks whether the deployment tool should be configured now. Confirming closes this dialog and
 * runs the DeploymentSettingsCommand bean; cancelling closes it and marks the shared
 * DeploymentSettingsState as not configured.
 */
package com.welvolin.continuity.controlcenter.view.deployment.settings;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeploymentSettingsCommand;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeploymentSettingsState;

import org.springframework.richclient.util.Assert;

public class DeploymentSettingsWarningDialog extends ControlCenterConfirmationDialog{

	private DeploymentSettingsState deploymentSettingsState;
	
	
	
	public DeploymentSettingsWarningDialog(final DeploymentSettingsState deploymentSettingsState) {
		super(ViewUtil.getMessage("deployment.settings.warning.title"),
				   ViewUtil.getMessage("deployment.settings.warning.label"));
		Assert.notNull(deploymentSettingsState, "DeploymentSettingsState cannot be null");
		this.deploymentSettingsState = deploymentSettingsState;
	}

	@Override
	protected String getFinishCommandId() {
		// Finish and cancel buttons are looked up by these command ids.
		return "configureCommand";
	}

	@Override
	protected String getCancelCommandId() {
		return "cancelCommand";
	}

	@Override
	protected void onConfirm() {
		// The warning is hidden before the settings command runs, so it does not remain open
		// behind whatever that command shows.
		hide();
		final DeploymentSettingsCommand settingsCommand = ApplicationContextUtils.getBean(DeploymentSettingsCommand.class);
		settingsCommand.execute();
	}

	@Override
	protected void onCancel() {
		hide();
		// The state learns of the refusal only on cancel; confirming leaves that to the settings
		// flow.
		deploymentSettingsState.onNonConfigured();
	}
	
	

}
