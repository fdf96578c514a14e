/*
 * Getting-started step that wraps a single action command and counts as complete only while the
 * remote license service reports a valid, active license.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.license.RemoteLicenseService;

import org.springframework.richclient.command.ActionCommand;

public class ActivateLicenseStep extends AbstractStep {
	
	private RemoteLicenseService licenseService;

	public ActivateLicenseStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setLicenseService(RemoteLicenseService licenseService) {
		this.licenseService = licenseService;
	}

	public String getId() {
		return "activateLicenseStep";
	}
	
	/**
	 * Queries the server on each call, so the answer follows license changes; setLicenseService
	 * must have been called first.
	 */
	public boolean isStepComplete() {
		LicenseSummary licenseSummary = licenseService.retrieveLicense();

		return licenseSummary.isLicenseValidAndActive();
	}

}
