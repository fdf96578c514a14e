package com.welvolin.continuity.common.util.license;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Words the licence state for the dashboard and the mailed reports. The figures (date, days)
 * are wrapped in the given emphasis markers, e.g. "&lt;b&gt;" and "&lt;/b&gt;" for HTML. Only a
 * configured, activated licence that expires more than {@link #WARNING_DAYS} days from now gives
 * an information message; everything else is a warning.
 */
public class LicenseMessageFormatter {

    /** From this many days before expiry on, the expiry is a warning. */
    static final int WARNING_DAYS = 30;

    private final String emphasisStart;
    private final String emphasisEnd;

    public LicenseMessageFormatter() {
        this("", "");
    }

    public LicenseMessageFormatter(String emphasisStart, String emphasisEnd) {
        this.emphasisStart = emphasisStart;
        this.emphasisEnd = emphasisEnd;
    }

    public LicenseMessageResult formatLicenseExpiryDisplayMessage(LicenseMessageRequest request) {
        return format(request, new Date());
    }

    LicenseMessageResult format(LicenseMessageRequest request, Date now) {
        if (!request.isConfigured()) {
            return new LicenseMessageResult("No licence is installed.", false);
        }
        if (request.isUnactivated()) {
            return new LicenseMessageResult("The licence has not been activated.", false);
        }
        String kind = request.isTrial() ? "trial licence" : "licence";
        Date expiry = request.getExpiryDate();
        if (expiry == null) {
            return new LicenseMessageResult("The " + kind + " does not expire.", true);
        }
        String date = emphasize(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(expiry));
        long millis = expiry.getTime() - now.getTime();
        if (millis <= 0) {
            return new LicenseMessageResult("The " + kind + " expired on " + date + ".", false);
        }
        long days = (millis + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1);
        if (days <= WARNING_DAYS) {
            return new LicenseMessageResult("The " + kind + " expires in " + emphasize(days + (days == 1 ? " day" : " days"))
                    + ", on " + date + ".", false);
        }
        return new LicenseMessageResult("The " + kind + " expires on " + date + ".", true);
    }

    private String emphasize(String text) {
        return emphasisStart + text + emphasisEnd;
    }
}
