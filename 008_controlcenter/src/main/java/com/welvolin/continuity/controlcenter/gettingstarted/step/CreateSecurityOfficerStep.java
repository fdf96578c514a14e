/*
 * Getting-started step that is complete once the remote key service reports a security officer.
 * After its command runs, the post-processing hook publishes a system configuration change event
 * through the Spring application context, so listeners in that context learn the setup changed.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.server.key.RemoteKeyService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.command.ActionCommand;

public class CreateSecurityOfficerStep extends AbstractStep implements StepPostProcessor, ApplicationContextAware {
	
	private RemoteKeyService keyService;
	private ApplicationContext applicationContext;

	public CreateSecurityOfficerStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setKeyService(RemoteKeyService keyService) {
		this.keyService = keyService;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}

	public String getId() {
		return "createSecurityOfficerStep";
	}
	
	public boolean isStepComplete() {
		return keyService.hasSecurityOfficer();
	}
	
	/**
	 * Publishes for any outcome value; applicationContext is supplied by Spring through
	 * setApplicationContext.
	 */
	public void postProcess(StepOutcome stepOutcome) {
		applicationContext.publishEvent(
			new SystemConfigurationChangeEvent(this));
	}

}
