// Stand-in for the installer runtime's utility class (install4j API, not served): called members only.
package com.install4j.api;

public class Util {

    /** Whether the installer runs on Linux, read from this JVM's os.name. */
    public static boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
    }
}
