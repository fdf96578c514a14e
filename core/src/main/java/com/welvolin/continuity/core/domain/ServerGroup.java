package com.welvolin.continuity.core.domain;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup extends DomainObject implements Comparable<ServerGroup> {
    private static final long serialVersionUID = 1L;
    private String name;
    private boolean active;
    private List<Server> servers = new ArrayList<Server>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ServerGroup() {
    }

    public ServerGroup(String name) {
        this.name = name;
        this.active = true;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public void add(Server server) {
        if (!servers.contains(server)) {
            servers.add(server);
        }
    }

    public void remove(Server server) {
        servers.remove(server);
    }

    public boolean contains(Server server) {
        return servers.contains(server);
    }

    /** Orders by name ignoring case, then id. */
    public int compareTo(ServerGroup o) {
        int result = String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
        return result != 0 ? result : getId() - o.getId();
    }

    public String toXML() {
        StringBuilder xml = new StringBuilder("<serverGroup id=\"" + getId() + "\" name=\"" + name + "\" active=\"" + active + "\">\n");
        for (Server server : servers) {
            xml.append("  ").append(server.toXML());
        }
        return xml.append("</serverGroup>\n").toString();
    }
}
