// Stand-in for com.jp.protection.pub.pro.LicenseHostPro of the commercial licensing library (not
// served): the professional LicenseHost with activation options. Like LicenseHost it refuses every
// licence; the options are taken and not used.
package com.jp.protection.pub.pro;

import java.io.File;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.PreferencesSecretStorage;

public class LicenseHostPro extends LicenseHost {

    public LicenseHostPro(LicenseReader licenseReader) {
        super(licenseReader);
    }

    public static void setNativeLibFolder(File folder) {
    }

    public static void setUseJava6Context(boolean use) {
    }

    public void setActivationLockOptions(int options) {
    }

    public void setCheckPreviousShutdownDate(boolean check) {
    }

    public void setMaintainPreviousShutdownDate(boolean maintain) {
    }

    public void setUseStrippedActivationKeyChars(boolean use) {
    }

    public void addSecretStorage(PreferencesSecretStorage storage) {
    }
}
