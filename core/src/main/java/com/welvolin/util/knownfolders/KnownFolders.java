package com.welvolin.util.knownfolders;

import java.io.File;

/**
 * Where the known folders are. On Windows they are found from the profile environment
 * (USERPROFILE, APPDATA, LOCALAPPDATA); elsewhere from the user's home (application data under
 * ~/.config and ~/.local/share, as on the freedesktop systems).
 */
public final class KnownFolders {

    private KnownFolders() {
    }

    /** The folder's path, or null when it cannot be told. */
    public static String path(KnownFolder folder) {
        boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
        String home = windows ? env("USERPROFILE", System.getProperty("user.home")) : System.getProperty("user.home");
        if (home == null) {
            return null;
        }
        switch (folder) {
        case Profile:
            return home;
        case RoamingAppData:
            return windows ? env("APPDATA", home + "\\AppData\\Roaming") : home + "/.config";
        case LocalAppData:
            return windows ? env("LOCALAPPDATA", home + "\\AppData\\Local") : home + "/.local/share";
        default:
            return new File(home, folder.name()).getPath();
        }
    }

    /** True when the folder exists on this machine. */
    public static boolean supported(KnownFolder folder) {
        String path = path(folder);
        return path != null && new File(path).isDirectory();
    }

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.length() == 0 ? fallback : value;
    }
}
