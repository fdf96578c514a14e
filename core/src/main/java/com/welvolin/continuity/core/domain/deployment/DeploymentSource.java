package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeploymentSource implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private boolean excludeServers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isExcludeServers() {
        return excludeServers;
    }

    public void setExcludeServers(boolean excludeServers) {
        this.excludeServers = excludeServers;
    }

    /** The computers (host names or addresses) to deploy to. */
    public List<String> resolveHosts() {
        return new ArrayList<String>();
    }
}
