// Stand-in for com.jidesoft.utils.Lm of the commercial JIDE products (not served): there the call
// registers the product key that unlocks the commercial components. These stand-ins need no key, so
// verifyLicense does nothing; it touches no licence check of this project.
package com.jidesoft.utils;

public class Lm {

    private Lm() {
    }

    public static void verifyLicense(String companyName, String projectName, String licenseKey) {
    }
}
