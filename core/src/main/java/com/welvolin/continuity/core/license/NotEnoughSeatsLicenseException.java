package com.welvolin.continuity.core.license;

public class NotEnoughSeatsLicenseException extends LicenseException {
    private static final long serialVersionUID = 1L;

    public NotEnoughSeatsLicenseException() {
        super("Not enough licensed seats");
    }
}
