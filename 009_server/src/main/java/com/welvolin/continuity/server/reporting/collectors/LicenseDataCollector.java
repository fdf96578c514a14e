/*
 * Retrieves the current LicenseSummary from the license service and stores it unchanged under
 * LICENSE_DATA_KEY. No report parameters or dates are read.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.license.RemoteLicenseService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenseDataCollector implements Collector {

	private RemoteLicenseService licenseService;

	public static final String LICENSE_DATA_KEY = "licenseData";

	@Autowired
	public void setLicenseService(RemoteLicenseService licenseService) {
		this.licenseService = licenseService;
	}

	public void collect(Map<String, Object> data) {
		LicenseSummary licenseData = licenseService.retrieveLicense();
		data.put(LICENSE_DATA_KEY, licenseData);
	}
}
