package com.welvolin.continuity.core.config;

import java.util.List;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.ServerPolicy;

/**
 * A server's exported configuration: its policy and its user groups.
 */
public class ServerConfig {

    private ServerPolicy serverPolicy;
    private List<Group> groups;

    public ServerPolicy getServerPolicy() {
        return serverPolicy;
    }

    public void setServerPolicy(ServerPolicy serverPolicy) {
        this.serverPolicy = serverPolicy;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
