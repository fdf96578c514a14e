package com.welvolin.continuity.common.geolocate;

import java.io.Serializable;

/**
 * A Wi-Fi access point an agent saw: its MAC address and signal strength (dBm).
 */
public class AccessPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String macAddress;
    private final Integer signalStrength;

    public AccessPoint(String macAddress, Integer signalStrength) {
        this.macAddress = macAddress;
        this.signalStrength = signalStrength;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }
}
