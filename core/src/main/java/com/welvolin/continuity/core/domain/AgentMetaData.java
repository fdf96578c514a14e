package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class AgentMetaData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    private String buildId;
    private String computerName;
    private String os;
    private String ipV4Addresses;
    private String ipV6Addresses;
    private String timeZone;

    public String getVersion() {
        return version;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getOs() {
        return os;
    }

    public String getIpV4Addresses() {
        return ipV4Addresses;
    }

    public String getIpV6Addresses() {
        return ipV6Addresses;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public AgentMetaData(String version, String buildId, String computerName, String os, String ipV4Addresses, String ipV6Addresses, String timeZone) {
        this.version = version;
        this.buildId = buildId;
        this.computerName = computerName;
        this.os = os;
        this.ipV4Addresses = ipV4Addresses;
        this.ipV6Addresses = ipV6Addresses;
        this.timeZone = timeZone;
    }
}
