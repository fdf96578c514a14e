package com.welvolin.continuity.core.domain;

public enum ServerOperatingSystem {
    WINDOWS, LINUX;

    /** The operating system this program runs on. */
    public static ServerOperatingSystem current() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? WINDOWS : LINUX;
    }
}
