package com.welvolin.continuity.server.license;

import com.welvolin.continuity.core.domain.license.LicenseSummary;

/**
 * Remote interface of RemoteLicenseServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteLicenseService {

    void importLicense(byte[] license);

    byte[] exportLicense();

    LicenseSummary retrieveLicense();

    void clearLicense();

    void validateLicense();
}
