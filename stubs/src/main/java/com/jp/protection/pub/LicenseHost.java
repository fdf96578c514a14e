// Stand-in for com.jp.protection.pub.LicenseHost of the commercial licensing library the server uses
// (not served). This stand-in ALWAYS refuses: a licence read from its LicenseReader is never valid
// (state 4, invalid), no key is made or accepted, and without readable licence data there is no
// licence at all. So the server's licence check stays in force.
package com.jp.protection.pub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LicenseHost {

    /** The state of a licence the stand-in refuses. */
    private static final int STATE_INVALID = 4;

    private final LicenseReader licenseReader;
    private final List<LicenseAdapter> listeners = new ArrayList<LicenseAdapter>();
    private LicenseHostIssueResolver issueResolver;
    private License license;

    protected LicenseHost(LicenseReader licenseReader) {
        this.licenseReader = licenseReader;
    }

    public void setIssueResolver(LicenseHostIssueResolver issueResolver) {
        this.issueResolver = issueResolver;
    }

    public void addLicenseHostListener(LicenseAdapter listener) {
        listeners.add(listener);
    }

    /** Reads the licence data and checks it for the product: the stand-in refuses every licence. */
    public void checkLicense(String productName, int majorVersion, int minorVersion, boolean resolveIssues) {
        license = null;
        try {
            InputStream in = licenseReader.getLicenseInputStream();
            if (in == null) {
                throw new IOException("no licence data");
            }
            in.close();
        } catch (IOException e) {
            for (LicenseAdapter l : listeners) {
                l.fireError("Unable to read the licence from " + licenseReader.getLicenseResourceLocation() + ": " + e.getMessage());
            }
            return;
        }
        license = new License() {
            public int getLicenseState() {
                return STATE_INVALID;
            }

            public Date getLicenseExpireDate() {
                return null;
            }
        };
        for (LicenseAdapter l : listeners) {
            l.fireError("License invalid for " + productName + " " + majorVersion + "." + minorVersion
                    + " (the licensing library is a stand-in that accepts no licence)");
        }
        if (resolveIssues && issueResolver != null) {
            issueResolver.resolveLicenseInvalid(this);
        }
    }

    /** The licence of the last check, null when none could be read. */
    public License getLicense() {
        return license;
    }

    /** There is never an activation. */
    public String getActivationKey() {
        throw new IllegalStateException("The licence is not activated");
    }
}
