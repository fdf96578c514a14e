package com.welvolin.continuity.core.config;

import java.io.Serializable;

/**
 * The server's build, as shown by its clients.
 */
public class ServerSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String buildVersion;
    private String buildId;

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }
}
