package com.welvolin.continuity.common.util.license;

import java.util.Date;

/**
 * The facts about the server's licence that its expiry message is built from.
 */
public class LicenseMessageRequest {

    private final boolean configured;
    private final Date expiryDate;
    private final boolean unactivated;
    private final boolean trial;
    private final boolean commercial;

    public LicenseMessageRequest(boolean configured, Date expiryDate, boolean unactivated, boolean trial, boolean commercial) {
        this.configured = configured;
        this.expiryDate = expiryDate;
        this.unactivated = unactivated;
        this.trial = trial;
        this.commercial = commercial;
    }

    boolean isConfigured() {
        return configured;
    }

    Date getExpiryDate() {
        return expiryDate;
    }

    boolean isUnactivated() {
        return unactivated;
    }

    boolean isTrial() {
        return trial;
    }

    boolean isCommercial() {
        return commercial;
    }
}
