package com.welvolin.continuity.server.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.server.license.protection.LicenseManager;
import com.welvolin.continuity.server.mail.AdminMailSender;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The licence validator's notices to the administrators: expiry (at 90, 60, 30 and under 10 days left, or once
 * expired) and seats, each checked on its own.
 */
public class LicenseValidatorTaskTest {

    private LicenseSummary summary;
    private final List<String> mails = new ArrayList<String>();

    private List<String> validate(int daysLeft, int availableSeats, ValidationResult.Reason reason) {
        ValidationResult result = new ValidationResult();
        result.addReason(reason);
        Date expiry = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(daysLeft) + TimeUnit.HOURS.toMillis(1));
        summary = LicenseSummary.createLicenseSummary("id", "organisation", 10, 10 - availableSeats, availableSeats, new Date(), expiry, 1,
                result, 2, 0, "key");
        mails.clear();
        LicenseValidatorTask task = new LicenseValidatorTask();
        task.setLicenseManager(new LicenseManager() {
            public synchronized LicenseSummary retrieveLicense() {
                return summary;
            }
        });
        task.setAdminMailSender(new AdminMailSender() {
            public void send(AdminMailMessage message) {
                assertEquals("support@mailer.example", message.getFrom());
                mails.add(message.getSubject() + ": " + message.getText());
            }
        });
        task.init();
        task.run();
        return mails;
    }

    @Test
    public void mailsExpiryAndSeatNotices() {
        assertEquals(1, validate(30, 5, ValidationResult.Reason.VALID).size());
        assertTrue(mails.get(0), mails.get(0).startsWith("License expiry notification") && mails.get(0).contains("about to expire in 30 days"));
        assertEquals(0, validate(45, 5, ValidationResult.Reason.VALID).size());
        assertEquals(2, validate(7, 0, ValidationResult.Reason.VALID).size());
        assertTrue(mails.get(1), mails.get(1).startsWith("License seats notification"));
        assertEquals(1, validate(-3, 5, ValidationResult.Reason.EXPIRED).size());
        assertTrue(mails.get(0), mails.get(0).contains("license has expired"));
    }
}
