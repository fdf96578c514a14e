/*
 * Getting-started step that fetches the license summary from the remote license service and looks
 * through the reasons attached to its validation result for NOT_CONFIGURED.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.domain.license.ValidationResult.Reason;
import com.welvolin.continuity.server.license.RemoteLicenseService;

import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class LicenseServerStep extends AbstractStep {
	
	private RemoteLicenseService licenseService;
	
	
	public LicenseServerStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setLicenseService(RemoteLicenseService licenseService) {
		this.licenseService = licenseService;
	}

	public String getId() {
		return "licenseServerStep";
	}
	
	public boolean isStepComplete() {
		LicenseSummary licenseSummary = licenseService.retrieveLicense();
		
		ValidationResult validationResult = licenseSummary.getValidationResult();
		
		// Other reasons still leave the step complete, and an empty reason list returns true; only
		// a NOT_CONFIGURED entry makes it false.
		List<Reason> reasons = validationResult.listReasons();
		for(Reason reason : reasons) {
			if(reason.equals(Reason.NOT_CONFIGURED)) {
				return false;
			}
		}

		return true;
	}

}
