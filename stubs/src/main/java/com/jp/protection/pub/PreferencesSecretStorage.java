// Stand-in for com.jp.protection.pub.PreferencesSecretStorage of the commercial licensing library (not
// served): names the java.util.prefs node where a LicenseHost keeps activation secrets. The stand-in
// library activates nothing, so nothing is ever stored there.
package com.jp.protection.pub;

public class PreferencesSecretStorage {

    public PreferencesSecretStorage(String nodeName, boolean systemRoot) {
    }
}
