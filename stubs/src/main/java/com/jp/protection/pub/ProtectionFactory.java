// Stand-in for com.jp.protection.pub.ProtectionFactory of the commercial licensing library (not
// served): creates the LicenseHost (which, in this stand-in, refuses every licence).
package com.jp.protection.pub;

import com.jp.protection.pub.pro.LicenseHostPro;

public class ProtectionFactory {

    private static boolean professional;

    public static void initProfessional() {
        professional = true;
    }

    public static LicenseHost createLicenseHost(LicenseReader licenseReader) {
        if (!professional) {
            throw new IllegalStateException("ProtectionFactory.initProfessional() was not called");
        }
        return new LicenseHostPro(licenseReader);
    }
}
