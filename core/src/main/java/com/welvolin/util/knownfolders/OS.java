package com.welvolin.util.knownfolders;

/**
 * The host operating system, for messages.
 */
public final class OS {

    private OS() {
    }

    /** Name and version, e.g. "Windows 7 6.1" or "Linux 5.10.0". */
    public static String name() {
        return System.getProperty("os.name", "") + " " + System.getProperty("os.version", "");
    }
}
