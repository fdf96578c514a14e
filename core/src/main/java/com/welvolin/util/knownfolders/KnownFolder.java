package com.welvolin.util.knownfolders;

/**
 * The user's well-known folders.
 */
public enum KnownFolder {

    Desktop("Desktop"),
    Documents("Documents"),
    Downloads("Downloads"),
    Favorites("Favorites"),
    Music("Music"),
    Pictures("Pictures"),
    Videos("Videos"),
    Profile("User Profile"),
    LocalAppData("Local Application Data"),
    RoamingAppData("Roaming Application Data");

    private final String displayName;

    KnownFolder(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
