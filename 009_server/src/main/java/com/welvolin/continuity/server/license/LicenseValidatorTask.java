/*
 * Checks the current license on each timer run and emails administrators about expiry and
 * exhausted seats. run fetches one LicenseSummary and passes it to two independent checks, so a
 * single run can send both an expiry mail and a seats mail. An expired license sends only the
 * expired mail; otherwise an about-to-expire mail goes out on the milestone days chosen by
 * licenseAboutToExpire. Messages name the server by its local host name, falling back to
 * 127.0.0.1.
 */
package com.welvolin.continuity.server.license;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.server.license.protection.LicenseManager;
import com.welvolin.continuity.server.mail.AdminMailSender;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.TimerTask;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class LicenseValidatorTask extends TimerTask {
    private LicenseManager licenseManager;
    private AdminMailSender adminMailSender;

    /**
     * Reminders are considered only when 90 or fewer active days remain.
     */
    private static final int EXPIRY_DAYS_BUFFER = 90;

    /**
     * Fails fast with IllegalArgumentException when either dependency has not been injected.
     */
    public void init() {
        Assert.notNull(licenseManager);
        Assert.notNull(adminMailSender);
    }

    @Autowired
    public void setAdminMailSender(AdminMailSender mailSender) {
        this.adminMailSender = mailSender;
    }

    @Autowired
    public void setLicenseManager(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }


    @Override
    public void run() {
        LicenseSummary licenseSummary = licenseManager.retrieveLicense();
        licenseExpiryNotifier(licenseSummary);
        licenseSeatsNotifier(licenseSummary);
    }

    private void licenseExpiryNotifier(LicenseSummary licenseSummary) {
        // Expiry is decided by the EXPIRED reason in the validation result, not by the date, and
        // the return stops the about-to-expire check from also sending mail.
        if (hasLicenseExpired(licenseSummary)) {
            sendNotification(licenseExpiredMessage());
            return;
        }
        if (licenseAboutToExpire(licenseSummary)) {
            sendNotification(licenseAboutToExpireMessage(licenseSummary.activeDaysRemaining()));
        }
    }

    private void licenseSeatsNotifier(LicenseSummary licenseSummary) {
        if (noMoreLicenseSeatsAvailable(licenseSummary)) {
            sendNotification(noMoreLicenseSeatsAvailableMessage());
        }
    }

    private AdminMailSender.AdminMailMessage licenseExpiredMessage() {
        AdminMailSender.AdminMailMessage message = new AdminMailSender.AdminMailMessage();
        message.setSubject("License expiry notification");
        message.setText(String.format(
                "The Continuity Server '%s'license has expired," +
                " please contact your service provider to arrange for a new license.",
                getLocalHostName()));
        return message;
    }

    private AdminMailSender.AdminMailMessage licenseAboutToExpireMessage(final int activeDaysLeft) {
        AdminMailSender.AdminMailMessage message = new AdminMailSender.AdminMailMessage();
        message.setSubject("License expiry notification");
        message.setText(String.format(
                "The Continuity Server '%s'license is about to expire in %d days," +
                " please contact your service provider to arrange for a new license.",
                getLocalHostName(), activeDaysLeft));

       return message;
    }

    private AdminMailSender.AdminMailMessage noMoreLicenseSeatsAvailableMessage() {
        AdminMailSender.AdminMailMessage message = new AdminMailSender.AdminMailMessage();
        message.setSubject("License seats notification");
        message.setText(String.format(
                "The Continuity Server '%s'license has no more available seats remaining," +
                " please contact your service provider to arrange for a new license.",
                getLocalHostName()));
        return message;
    }

    private boolean hasLicenseExpired(LicenseSummary licenseSummary) {
        return licenseSummary.getValidationResult().listReasons().contains(ValidationResult.Reason.EXPIRED);
    }

    private void sendNotification(AdminMailSender.AdminMailMessage message) {
        adminMailSender.send(message);
    }

    /**
     * Returns true for 90, 60, 30 and 0 days left and for any count below 10, negatives included.
     * For 45 days, 45%30 is 15, so it returns false; 120 days is above the buffer and also returns
     * false. Without an expiry date no reminder is sent.
     */
    private boolean licenseAboutToExpire(final LicenseSummary licenseSummary) {
        final Date expiryDate = licenseSummary.getExpiryDate();
        if (expiryDate == null) {
            return false;
        }
        final int activeDaysRemaining = licenseSummary.activeDaysRemaining();
        if (activeDaysRemaining <= EXPIRY_DAYS_BUFFER) {
            if (activeDaysRemaining % 90 == 0) {
                return true;
            }
            if (activeDaysRemaining % 60 == 0) {
                return true;
            }
            if (activeDaysRemaining % 30 == 0) {
                return true;
            }
            // In the last ten days a reminder goes out on every run.
            if (activeDaysRemaining < 10) {
                return true;
            }
        }
        return false;
    }

    private boolean noMoreLicenseSeatsAvailable(LicenseSummary licenseSummary) {
        // Zero or negative available seats trigger the seats mail on every run until the count
        // rises above zero.
        return (licenseSummary.getAvailableSeats() <= 0);
    }

    private String getLocalHostName() {
    	final String defaultName = "127.0.0.1";
        try {
        	final InetAddress address = InetAddress.getLocalHost();
        	if (address == null) {
        		return defaultName;
        	}
            return address.getHostName();
        } catch (UnknownHostException e) {
            return defaultName;
        }
    }
}
