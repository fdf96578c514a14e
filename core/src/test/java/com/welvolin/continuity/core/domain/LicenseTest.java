package com.welvolin.continuity.core.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.domain.license.ValidationResult.Reason;
import com.welvolin.continuity.core.license.LicenseExpiredException;
import org.junit.Test;

public class LicenseTest {

    @Test
    public void aLicenceIsUsableOnlyWhenValidAndActive() {
        ValidationResult result = new ValidationResult();
        result.licenseValid();
        result.addReason(Reason.ACTIVATION_REQUIRED);
        LicenseSummary summary = LicenseSummary.createLicenseSummary(null, result, 3);
        assertFalse(summary.isLicenseValidAndActive());
        assertTrue(summary.licenseNotActivated());
        assertFalse(summary.licenseNotConfigured());
        assertEquals("ACTIVATION_REQUIRED", result.firstReasonAsString());
        result.setActive(true);
        assertTrue(summary.isLicenseValidAndActive());

        ValidationResult none = new ValidationResult();
        none.addReason(Reason.NOT_CONFIGURED);
        assertTrue(LicenseSummary.createLicenseSummary(null, none, 0).licenseNotConfigured());
    }

    @Test
    public void failureCodesTravelAsReasons() {
        assertEquals(Reason.EXPIRED, Reason.parse(new LicenseExpiredException().getFailureCode()));
        assertEquals(Reason.UNKNOWN, Reason.parse(-42));
    }
}
