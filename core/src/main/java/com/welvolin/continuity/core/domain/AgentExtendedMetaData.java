package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class AgentExtendedMetaData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String encoding;
    private String wirelessLanMacAddresses;

    public String getEncoding() {
        return encoding;
    }

    public String getWirelessLanMacAddresses() {
        return wirelessLanMacAddresses;
    }

    public AgentExtendedMetaData(String encoding, String wirelessLanMacAddresses) {
        this.encoding = encoding;
        this.wirelessLanMacAddresses = wirelessLanMacAddresses;
    }
}
