/*
 * Implements the licence delegate by forwarding each call to the injected remote licence service
 * and wrapping the returned summary in a LicenseModel.
 */
package com.welvolin.continuity.controlcenter.license;

import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.license.RemoteLicenseService;

public class LicenseDelegateImpl implements LicenseDelegate {

    /**
     * Must be set before any method is called, since each method uses it directly.
     */
    private RemoteLicenseService licenseService;

    public void setLicenseService(RemoteLicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public LicenseModel retrieveLicense() {
        LicenseSummary licenseSummary = this.licenseService.retrieveLicense();
        return new LicenseModel(licenseSummary);
    }

    public void importLicense(byte[] license) {
        licenseService.importLicense(license);
    }

    /**
     * Cancelling maps to the service's clearLicense call.
     */
    public void cancelLicense() {
        licenseService.clearLicense();
    }
}
