/*
 * Builds a fully configured license host around any license reader, returning a new host on each
 * call; the manager makes one for an uploaded license and one for the saved file.
 */
package com.welvolin.continuity.server.license.protection;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.PreferencesSecretStorage;
import com.jp.protection.pub.ProtectionFactory;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.io.File;

public class LicenseHostFactory
{
	public static LicenseHostPro createLicenseHost(LicenseReader licenseReader, File nativeDirectory)
	{
        // These settings are static, so they affect every host created afterwards, not just this
        // one.
        ProtectionFactory.initProfessional();
        LicenseHostPro.setNativeLibFolder(nativeDirectory);
        LicenseHostPro licenseHost = (LicenseHostPro)ProtectionFactory.createLicenseHost(licenseReader);
        licenseHost.setActivationLockOptions(1);
        licenseHost.setCheckPreviousShutdownDate(false);
        licenseHost.setMaintainPreviousShutdownDate(false);
        licenseHost.setUseStrippedActivationKeyChars(true);
        // Problems found during checkLicense go to a resolver that reports each one unresolved,
        // and progress goes to a logging listener.
        licenseHost.setIssueResolver(new LicenseIssueResolver());
        licenseHost.addLicenseHostListener(new LicenseProcessingListener(false));

        PreferencesSecretStorage prefStorage = new PreferencesSecretStorage("com.welvolin.continuity", true);
        licenseHost.addSecretStorage(prefStorage);
        return licenseHost;
	}
}
