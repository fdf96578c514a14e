package com.welvolin.continuity.common.util;

import java.io.File;

/**
 * Facts about the host operating system, read from the JVM's system properties.
 */
public final class OperatingSystem {

    private OperatingSystem() {
    }

    /** The operating system's name ("os.name"). */
    public static String name() {
        return System.getProperty("os.name", "");
    }

    private static String lowerName() {
        return name().toLowerCase();
    }

    private static double version() {
        try {
            String v = System.getProperty("os.version", "0");
            String[] parts = v.split("\\.");
            return Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isWindows() {
        return lowerName().startsWith("windows");
    }

    public static boolean isLinux() {
        return lowerName().startsWith("linux");
    }

    public static boolean isMac() {
        return lowerName().startsWith("mac");
    }

    /** Any Unix other than Mac OS: Linux, Solaris, the BSDs, AIX, HP-UX. */
    public static boolean isUnix() {
        String n = lowerName();
        return !isWindows() && !isMac() && (n.contains("nix") || n.contains("nux") || n.contains("sunos")
                || n.contains("solaris") || n.contains("bsd") || n.contains("aix") || n.contains("hp-ux"));
    }

    /** Windows XP (NT 5.1, or 5.2 on the 64-bit edition). */
    public static boolean isWindowsXP() {
        return isWindows() && lowerName().contains("xp");
    }

    public static boolean isWindowsServer2003() {
        return isWindows() && lowerName().contains("2003");
    }

    /** Windows Vista or any later Windows (NT 6.0 and up). */
    public static boolean isWindowsVistaUpwards() {
        return isWindows() && version() >= 6.0;
    }

    public static String lineSeparator() {
        return System.getProperty("line.separator");
    }

    public static File tempDirectory() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * The root of the file's path: the drive ("C:") for a drive-letter path, the share
     * ("\\server\share") for a UNC path, otherwise "/".
     */
    public static String getRoot(File file) {
        String path = file.getAbsolutePath();
        if (path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
            return path.substring(0, 2);
        }
        if (path.startsWith("\\\\")) {
            int share = path.indexOf('\\', 2);
            int end = share < 0 ? -1 : path.indexOf('\\', share + 1);
            return end < 0 ? path : path.substring(0, end);
        }
        return "/";
    }

    /** True when the file names a root: a drive ("C:", "C:\") or "/". */
    public static boolean isRoot(File file) {
        String path = file.getPath();
        return path.matches("[A-Za-z]:[\\\\/]?") || "/".equals(path) || "\\".equals(path);
    }
}
