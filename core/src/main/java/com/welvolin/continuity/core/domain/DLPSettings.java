package com.welvolin.continuity.core.domain;

import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;
import java.io.Serializable;

/**
 * The data loss prevention settings of a policy: file encryption, geolocation and automatic revoke.
 */
public class DLPSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String ENABLE_ENCRYPT_FILES = "enable-encrypt-files";
    public static final String ENABLE_GEOLOCATE = "enable-geolocate";
    public static final String ENABLE_AUTO_REVOKE = "enable-auto-revoke";
    public static final String AUTO_REVOKE_DAYS = "auto-revoke-days";
    public static final int DEFAULT_AUTO_REVOKE_DAYS = 60;
    private boolean encryptionEnabled;
    private boolean geolocateEnabled;
    private boolean autoRevokeEnabled;
    private int autoRevokeDays;

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    public boolean isGeolocateEnabled() {
        return geolocateEnabled;
    }

    public void setGeolocateEnabled(boolean geolocateEnabled) {
        this.geolocateEnabled = geolocateEnabled;
    }

    public boolean isAutoRevokeEnabled() {
        return autoRevokeEnabled;
    }

    public void setAutoRevokeEnabled(boolean autoRevokeEnabled) {
        this.autoRevokeEnabled = autoRevokeEnabled;
    }

    public int getAutoRevokeDays() {
        return autoRevokeDays;
    }

    public void setAutoRevokeDays(int autoRevokeDays) {
        this.autoRevokeDays = autoRevokeDays;
    }

    public DLPSettings() {
        this.autoRevokeDays = DEFAULT_AUTO_REVOKE_DAYS;
    }

    /**
     * The settings a policy names; the switches are off and the days 60 where it names none (as the
     * agent reads them). A days value that is not a number throws NumberFormatException.
     */
    public DLPSettings(com.welvolin.policy.PolicyDocument policyDocument) {
        this();
        SettingsType settings = policyDocument.getPolicy() == null ? null : policyDocument.getPolicy().getSettings();
        if (settings == null) {
            return;
        }
        for (SettingType setting : settings.getSettingArray()) {
            String value = setting.getValue();
            if (value == null) {
                continue;
            }
            if (ENABLE_ENCRYPT_FILES.equals(setting.getName())) {
                encryptionEnabled = Boolean.parseBoolean(value);
            } else if (ENABLE_GEOLOCATE.equals(setting.getName())) {
                geolocateEnabled = Boolean.parseBoolean(value);
            } else if (ENABLE_AUTO_REVOKE.equals(setting.getName())) {
                autoRevokeEnabled = Boolean.parseBoolean(value);
            } else if (AUTO_REVOKE_DAYS.equals(setting.getName())) {
                autoRevokeDays = Integer.parseInt(value.trim());
            }
        }
    }
}
