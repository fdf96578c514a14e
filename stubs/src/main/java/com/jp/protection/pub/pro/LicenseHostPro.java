// Stand-in for com.jp.protection.pub.pro.LicenseHostPro of the commercial licensing library (not
// served): the professional LicenseHost with activation options. Like LicenseHost it refuses every
// licence; the options are only kept.
package com.jp.protection.pub.pro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.PreferencesSecretStorage;

public class LicenseHostPro extends LicenseHost {

    private static File nativeLibFolder;
    private static boolean useJava6Context;

    private int activationLockOptions;
    private boolean checkPreviousShutdownDate;
    private boolean maintainPreviousShutdownDate;
    private boolean useStrippedActivationKeyChars;
    private final List<PreferencesSecretStorage> secretStorages = new ArrayList<PreferencesSecretStorage>();

    public LicenseHostPro(LicenseReader licenseReader) {
        super(licenseReader);
    }

    public static void setNativeLibFolder(File folder) {
        nativeLibFolder = folder;
    }

    public static void setUseJava6Context(boolean use) {
        useJava6Context = use;
    }

    public void setActivationLockOptions(int options) {
        this.activationLockOptions = options;
    }

    public void setCheckPreviousShutdownDate(boolean check) {
        this.checkPreviousShutdownDate = check;
    }

    public void setMaintainPreviousShutdownDate(boolean maintain) {
        this.maintainPreviousShutdownDate = maintain;
    }

    public void setUseStrippedActivationKeyChars(boolean use) {
        this.useStrippedActivationKeyChars = use;
    }

    public void addSecretStorage(PreferencesSecretStorage storage) {
        secretStorages.add(storage);
    }
}
