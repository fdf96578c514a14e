package com.welvolin.continuity.core.domain.license;

import com.welvolin.continuity.core.license.CachedLicense;
import java.io.Serializable;
import java.util.Date;

public class LicenseSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private String licenseId;
    private String organisation;
    private long licensedSeats;
    private long activeSeats;
    private int availableSeats;
    private Date activationDate;
    private Date expiryDate;
    private ValidationResult validationResult;
    private LicenseState licenseState;
    private LicenseType licenseType;
    private String activationKey;

    public String getLicenseId() {
        return licenseId;
    }

    public String getOrganisation() {
        return organisation;
    }

    public long getLicensedSeats() {
        return licensedSeats;
    }

    public long getActiveSeats() {
        return activeSeats;
    }

    public int getAvailableSeats() {
        return availableSeats;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public LicenseState getLicenseState() {
        return licenseState;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public String getActivationKey() {
        return activationKey;
    }

    private LicenseSummary() {
    }

    /** The summary of the installed licence; a null licence gives a summary of its validation alone. */
    public static LicenseSummary createLicenseSummary(CachedLicense license, ValidationResult validationResult, int activeSeats) {
        LicenseSummary summary = new LicenseSummary();
        summary.validationResult = validationResult;
        summary.activeSeats = activeSeats;
        if (license != null) {
            summary.activationKey = license.getActivationKey();
            summary.expiryDate = license.getLicenseExpireDate();
            summary.licenseState = LicenseState.parse(license.getLicenseState());
        }
        summary.availableSeats = (int) Math.max(0, summary.licensedSeats - activeSeats);
        return summary;
    }

    public static LicenseSummary createLicenseSummary(String licenseId, String organisation, int licensedSeats, int activeSeats,
            int availableSeats, Date activationDate, Date expiryDate, int licenseTypeId, ValidationResult validationResult,
            int licenseStateId, int unused, String activationKey) {
        LicenseSummary summary = new LicenseSummary();
        summary.licenseId = licenseId;
        summary.organisation = organisation;
        summary.licensedSeats = licensedSeats;
        summary.activeSeats = activeSeats;
        summary.availableSeats = availableSeats;
        summary.activationDate = activationDate;
        summary.expiryDate = expiryDate;
        summary.licenseType = LicenseType.parse(licenseTypeId);
        summary.validationResult = validationResult;
        summary.licenseState = LicenseState.parse(licenseStateId);
        summary.activationKey = activationKey;
        return summary;
    }

    public boolean isLicenseValidAndActive() {
        return validationResult != null && validationResult.isValid() && validationResult.isActive();
    }

    public boolean licenseNotConfigured() {
        return validationResult == null || validationResult.listReasons().contains(ValidationResult.Reason.NOT_CONFIGURED);
    }

    public boolean licenseNotActivated() {
        return validationResult != null && validationResult.listReasons().contains(ValidationResult.Reason.ACTIVATION_REQUIRED);
    }

    /** Whole days from now to the expiry date (negative once expired); 0 without an expiry date. */
    public int activeDaysRemaining() {
        if (expiryDate == null) {
            return 0;
        }
        return (int) Math.floor((expiryDate.getTime() - System.currentTimeMillis()) / (double) DAY_MILLIS);
    }

    public String getLicenseStatus() {
        return licenseState == null ? null : licenseState.getDescription();
    }
}
