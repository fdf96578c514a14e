package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class DLPSettings implements Serializable {
    private static final long serialVersionUID = 1L;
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
}
