package com.welvolin.continuity.common.util.license;

/**
 * A licence message, and whether it is mere information (otherwise it is a warning).
 */
public class LicenseMessageResult {

    private final String message;
    private final boolean information;

    public LicenseMessageResult(String message, boolean information) {
        this.message = message;
        this.information = information;
    }

    public String getMessage() {
        return message;
    }

    public boolean isInformation() {
        return information;
    }
}
