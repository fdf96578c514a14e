/*
 * Client-side access to the licence: read it as a model, import raw licence bytes, or cancel the
 * current one.
 */
package com.welvolin.continuity.controlcenter.license;

import com.welvolin.continuity.controlcenter.view.license.LicenseModel;

public interface LicenseDelegate {
    LicenseModel retrieveLicense();

    void importLicense(byte[] license);

    void cancelLicense();
}
