package com.welvolin.continuity.core.net.shared;

/**
 * What a client session is doing; a BRS session names it in the "session_type" request
 * parameter.
 */
public enum UserActivityType {
    UNKNOWN, BACKUP, RESTORE, PACKAGE_DOWNLOAD;

    /**
     * The type named (case ignored), UNKNOWN for a missing or unknown name.
     */
    public static UserActivityType getUserActivityType(String name) {
        if (name != null) {
            for (UserActivityType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
