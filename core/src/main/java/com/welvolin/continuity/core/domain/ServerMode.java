package com.welvolin.continuity.core.domain;

public enum ServerMode {
    PRIMARY, PORTABLE;

    public boolean isPrimaryServer() {
        return this == PRIMARY;
    }

    public boolean isPortableServer() {
        return this == PORTABLE;
    }
}
