/*
 * Skippable getting-started step tracked by the "agentInstallation.targeted" system setting: it is
 * complete once that setting equals "true". Its postProcess writes that value and publishes a
 * system configuration change event through the Spring application context, so running the step's
 * command makes later checks report it complete.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.command.ActionCommand;

public class TargetAgentInstallationStep extends AbstractStep implements StepPostProcessor, ApplicationContextAware, IgnorableStep {

	private RemoteServerConfigurationService serverConfigurationService;
	private ApplicationContext applicationContext;
	
	public TargetAgentInstallationStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
		this.serverConfigurationService = serverConfigurationService;
	}

	public String getId() {
		return "targetAgentInstallationStep";
	}
	
	public boolean isStepComplete() {
		// Returns false when the setting is absent (null) or holds anything other than exactly
		// "true".
		String result = serverConfigurationService.getSystemSetting("agentInstallation.targeted");
		if (result != null && result.equals("true")) {
			return true;
		}
		return false;
	}
	
	public void postProcess(StepOutcome stepOutcome) {
		// The outcome argument is not read, so a SKIP marks the step done just as a NORMAL
		// completion does.
		serverConfigurationService.saveSystemSetting("agentInstallation.targeted", "true");
		applicationContext.publishEvent(
			new SystemConfigurationChangeEvent(this));
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}

}
