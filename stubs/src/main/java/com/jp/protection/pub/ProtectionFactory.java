// Stand-in for com.jp.protection.pub.ProtectionFactory of the commercial licensing library (not
// served): creates the LicenseHost (which, in this stand-in, refuses every licence).
package com.jp.protection.pub;

import com.jp.protection.pub.pro.LicenseHostPro;

public class ProtectionFactory {

    public static void initProfessional() {
    }

    public static LicenseHost createLicenseHost(LicenseReader licenseReader) {
        return new LicenseHostPro(licenseReader);
    }
}
