package com.welvolin.continuity.common.util.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class LicenseMessageFormatterTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Date now = new Date(1000L * DAY);
    private final LicenseMessageFormatter formatter = new LicenseMessageFormatter("<b>", "</b>");

    private LicenseMessageResult expiringIn(long days) {
        return formatter.format(new LicenseMessageRequest(true, new Date(now.getTime() + days * DAY), false, false, true), now);
    }

    @Test
    public void onlyADistantExpiryIsInformation() {
        assertTrue(expiringIn(31).isInformation());
        LicenseMessageResult soon = expiringIn(30);
        assertFalse(soon.isInformation());
        assertTrue(soon.getMessage(), soon.getMessage().contains("<b>30 days</b>"));
        assertFalse(expiringIn(-1).isInformation());
        assertTrue(expiringIn(-1).getMessage().contains("expired"));
    }

    @Test
    public void missingOrUnactivatedLicenceIsAWarning() {
        assertFalse(formatter.format(new LicenseMessageRequest(false, null, false, false, false), now).isInformation());
        LicenseMessageResult unactivated = formatter.format(
                new LicenseMessageRequest(true, new Date(now.getTime() + 400 * DAY), true, true, false), now);
        assertFalse(unactivated.isInformation());
        assertEquals("The licence has not been activated.", unactivated.getMessage());
    }
}
