/*
 * Exposes license import, export, retrieval, clearing and validation by passing each call straight
 * to the injected LicenseManager, with no state or checks of its own.
 */
package com.welvolin.continuity.server.license;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.license.protection.LicenseManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * RemoteLicense service implementation.
 *
 */

@Service
public class RemoteLicenseServiceImpl implements RemoteLicenseService {
	
	private LicenseManager licenseManager;
	
	/*
	 * Initialise instance.
	 */
	public void init() {
		// Throws IllegalArgumentException if the LicenseManager setter was never called.
		Assert.notNull(licenseManager);
	}

	
	@Autowired
	public void setLicenseManager(LicenseManager licenseManager) {
		this.licenseManager = licenseManager;
	}
	
	
    public void importLicense(byte[] license) {
    	// The license bytes are handed over as given, with no copying or checks here.
    	licenseManager.importLicense(license);
	}
    
    @Override
    public byte[] exportLicense() {
		return licenseManager.exportLicense();
	}
    
    @Override
    public LicenseSummary retrieveLicense() {
    	return licenseManager.retrieveLicense();
    }
    
	public void clearLicense() {
		licenseManager.clearLicense();
		
	}
	
	@Override
	public void validateLicense() {
		licenseManager.validateLicense();
	}

}
