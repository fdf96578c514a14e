package com.welvolin.continuity.server.update;

import java.io.Serializable;

/**
 * An agent update package (MSI file) in the server's updates directory; published when the
 * updates INI file names it.
 */
public class Update implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private boolean published;

    public Update(String name, boolean published) {
        this.name = name;
        this.published = published;
    }

    public String getName() {
        return name;
    }

    public boolean isPublished() {
        return published;
    }

    public void markAsActive() {
        published = true;
    }
}
