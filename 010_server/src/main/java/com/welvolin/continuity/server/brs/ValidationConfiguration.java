/*
 * Five named sets of checks that choose which license, disabled, cleared and paired validations
 * apply and whether the account is refreshed.
 */
package com.welvolin.continuity.server.brs;

public enum ValidationConfiguration {
    /**
     * Arguments run license, disabled, cleared, refreshAccount, paired, which is not field order.
     * FINALISE, for example, only refreshes the account.
     */
    INITIALISE(true, true, true, true, true),
    FINALISE(false, false, false, true, false),
    NORMAL(false, true, true, false, false),
    RESTORE(false, false, false, false, false),
    NONE(false, false, false, false, false);

    /**
     * The constructor overwrites each of these initial values for every constant.
     */
    private boolean refreshAccount           = false;
    private boolean validateLicense          = true;
    private boolean validateDisabled         = true;
    private boolean validateCleared          = true;
    private boolean validatePaired           = true;

    ValidationConfiguration(boolean validateLicense, boolean validateDisabled, boolean validateCleared,
                            boolean refreshAccount, boolean validatePaired) {
        this.validateLicense = validateLicense;
        this.validateDisabled = validateDisabled;
        this.validateCleared = validateCleared;
        this.refreshAccount = refreshAccount;
        this.validatePaired = validatePaired;
    }

    public boolean isRefreshAccount() {
        return refreshAccount;
    }

    public boolean isValidateLicense() {
        return validateLicense;
    }

    public boolean isValidateDisabled() {
        return validateDisabled;
    }

    public boolean isValidateCleared() {
        return validateCleared;
    }

    public boolean isValidatePaired() {
        return validatePaired;
    }
}
