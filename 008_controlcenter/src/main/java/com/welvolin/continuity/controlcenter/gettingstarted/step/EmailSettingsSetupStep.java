/*
 * Skippable getting-started step for mail settings. It is complete when the server reports mail
 * settings configured, or when the stored "email.settings.skipped" system setting equals "true". A
 * skip is recorded by postProcess, which saves that setting and publishes a configuration change
 * event, so a later completion check sees the step as done.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.command.ActionCommand;

public class EmailSettingsSetupStep extends AbstractStep implements StepPostProcessor, ApplicationContextAware, IgnorableStep {
	
	private RemoteServerConfigurationService serverConfigurationService;
	private ApplicationContext applicationContext;

	public EmailSettingsSetupStep(ActionCommand actionCommand) {
		super(actionCommand);
	}

	public String getId() {
		return "emailSettingsSetupStep";
	}
	
	public boolean isStepComplete() {
		boolean complete = serverConfigurationService.hasMailSettingsBeenConfigured();
		if (complete) {
			return true;
		}
		// Only reached when mail is not configured; a missing setting (null) or any value other
		// than exactly "true" counts as not skipped.
		String result = serverConfigurationService.getSystemSetting("email.settings.skipped");
		if (result != null && result.equals("true")) {
			return true;
		}
		return false;
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}
	
	public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
		this.serverConfigurationService = serverConfigurationService;
	}
	
	public void postProcess(StepOutcome stepOutcome) {
		// StepActionCommand reports NORMAL after running the command, which does nothing here;
		// only SKIP writes the flag and notifies listeners.
		if (StepOutcome.SKIP == stepOutcome) {
			serverConfigurationService.saveSystemSetting("email.settings.skipped", "true");
			applicationContext.publishEvent(
					new SystemConfigurationChangeEvent(this));
		}
	}

}
