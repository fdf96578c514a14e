/*
 * Answers the license host's problem callbacks by logging each one and returning false, which
 * reports it as unresolved.
 */
package com.welvolin.continuity.server.license.protection;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;

import org.apache.log4j.Logger;

public class LicenseIssueResolver implements LicenseHostIssueResolver
{
    private static final Logger log = Logger.getLogger(LicenseIssueResolver.class);

    /**
     * Last key seen in a missing-activation callback; it is null until that callback runs and is
     * overwritten by each later one.
     */
    private String licenseKey;

    public String getLicenseKey()
    {
        return licenseKey;
    }

    // single user activation issue
    public boolean resolveLicenseMissingActivation(LicenseHost licenseHost_p, String licenseKey_p)
    {
        // Stores the key before returning, so getLicenseKey can report which license still needs
        // activation.
        licenseKey = licenseKey_p;
        // Guarded so that the message string is only built when debug logging is on.
        if (log.isDebugEnabled())
        {
            log.debug("Activation required for license key: " + licenseKey_p);
        }
        return false; // we always return NOT resolved status.
    }

    public boolean resolveLicenseActivationLockViolation(LicenseHost licenseHost_p)
    {
        log.warn("Activation lock violation!");
        return false;
    }

    public boolean resolveLicenseExpired(LicenseHost licenseHost_p)
    {
        log.warn("License expired!");
        return false;
    }

    public boolean resolveLicenseInvalid(LicenseHost licenseHost_p)
    {
        log.warn("License invalid!");
        return false; // false always means NOT RESOLVED
    }

    public boolean resolveLicenseNotLocked(LicenseHost licenseHost_p)
    {
        log.warn("License not locked!");
        return false;
    }
}
