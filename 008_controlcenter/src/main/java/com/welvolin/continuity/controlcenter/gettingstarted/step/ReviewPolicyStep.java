/*
 * Skippable getting-started step whose completion is a stored system setting: it is complete once
 * "policy.reviewed" equals "true". After its command runs, postProcess saves that setting and
 * publishes a system configuration change event through the Spring application context, so the
 * next completion check returns true.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.command.ActionCommand;

public class ReviewPolicyStep extends AbstractStep implements StepPostProcessor, ApplicationContextAware, IgnorableStep {
	
	private RemoteServerConfigurationService serverConfigurationService;
	private ApplicationContext applicationContext;

	public ReviewPolicyStep(ActionCommand command) {
		super(command);
	}

	public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
		this.serverConfigurationService = serverConfigurationService;
	}
	
	public String getId() {
		return "reviewPolicyStep";
	}
	
	public boolean isStepComplete() {
		// A null, or any other value such as "TRUE" in a different case, keeps the step incomplete
		// because the comparison is exact.
		String result = serverConfigurationService.getSystemSetting("policy.reviewed");
		if (result != null && result.equals("true")) {
			return true;
		}
		return false;
	}

	public void postProcess(StepOutcome stepOutcome) {
		// Marks the policy as reviewed for any outcome, SKIP as well as NORMAL.
		serverConfigurationService.saveSystemSetting("policy.reviewed", "true");
		applicationContext.publishEvent(
			new SystemConfigurationChangeEvent(this));
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}

}
