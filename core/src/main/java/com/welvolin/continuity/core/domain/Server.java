package com.welvolin.continuity.core.domain;

import java.util.ArrayList;
import java.util.List;

public class Server extends DomainObject implements Comparable<Server> {
    private static final long serialVersionUID = 1L;
    private String name;
    private Integer port;
    private String username;
    private String password;
    private boolean active;
    private List<ServerGroup> serverGroups = new ArrayList<ServerGroup>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Server() {
    }

    /** Starts a server of that host name: {@code Server.at(name).on(port)}. */
    public static Server at(String name) {
        Server server = new Server();
        server.name = name;
        server.active = true;
        return server;
    }

    public Server on(int port) {
        this.port = port;
        return this;
    }

    public List<ServerGroup> getServerGroups() {
        return serverGroups;
    }

    public void setServerGroups(List<ServerGroup> serverGroups) {
        this.serverGroups = serverGroups;
    }

    public void remove(ServerGroup group) {
        serverGroups.remove(group);
    }

    /** Orders by name ignoring case, then id. */
    public int compareTo(Server o) {
        int result = String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
        return result != 0 ? result : getId() - o.getId();
    }

    public String toXML() {
        return "<server id=\"" + getId() + "\" name=\"" + name + "\" port=\"" + port + "\" active=\"" + active + "\"/>\n";
    }
}
