package com.welvolin.continuity.core.domain.attribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum UserAttribute {
    MAIL(3, "mail", Kind.TEXT),
    GIVEN_NAME(200, "givenName", Kind.TEXT),
    SN(201, "SN", Kind.TEXT),
    USER_ID(202, "sAMAccountName", Kind.TEXT),
    PASSWORD(203, "userPassword", Kind.TEXT),
    NUM_BACKUPS(204, "numberOfBackups", Kind.NUMBER),
    NUM_RESTORES(205, "numberOfRestores", Kind.NUMBER),
    LAST_BACKUP(206, "lastBackup", Kind.DATE),
    LAST_SUCCESSFUL_BACKUP(207, "lastSuccessfulBackup", Kind.DATE),
    LAST_BACKUP_STATUS(208, "lastBackupStatus", Kind.TEXT),
    LAST_BACKUP_REASON(209, "lastBackupReason", Kind.TEXT),
    LAST_RESTORE(210, "lastRestore", Kind.DATE),
    CONTACT_NUMBER(211, "contactNumber", Kind.TEXT),
    LAST_SUCCESSFUL_RESTORE(212, "lastSuccessfulRestore", Kind.DATE),
    LAST_RESTORE_STATUS(213, "lastRestoreStatus", Kind.TEXT),
    LAST_RESTORE_REASON(214, "lastRestoreReason", Kind.TEXT),
    ENCRYPTION_KEY_VERSION(216, "encryptionKeyVersion", Kind.NUMBER),
    PAIRING_ID(217, "pairingId", Kind.TEXT),
    COMPUTER_NAME(218, "computerName", Kind.TEXT),
    OPERATING_SYSTEM(219, "operatingSystem", Kind.TEXT),
    IP_V4_ADDRESSES(220, "ipAddressesV4", Kind.TEXT),
    IP_V6_ADDRESSES(221, "ipAddressesV6", Kind.TEXT),
    LAST_SEEN_TIME(222, "lastSeenTime", Kind.DATE),
    LAST_EVENT_DATE(223, "lastEventDate", Kind.DATE),
    ENCRYPTION_KEY_ENCODING(224, "encryptionKeyEncoding", Kind.TEXT),
    WLAN_MAC_ADDRESSES(225, "wlanMacAddresses", Kind.TEXT),
    LAST_EVENT_ID(226, "lastEventId", Kind.NUMBER),
    LAST_EFS_KEY_HASH(227, "lastEfsKeyHash", Kind.TEXT),
    TIME_ZONE(228, "timeZone", Kind.TEXT);

// attributes of a user, stored as text rows of L_USER_ATTRIBUTE (ATTR_ID = id, DN = dn of the L_ATTRIBUTE row the
// server's CreateDbCommand and upgrade commands seed)

    private enum Kind { TEXT, DATE, NUMBER }

    // a timestamp text Derby reads back (the server's SQL takes these values with ResultSet.getTimestamp) and the
    // console reads the last seen time in
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final int id;
    private final String dn;
    private final Kind kind;

    UserAttribute(int id, String dn, Kind kind) {
        this.id = id;
        this.dn = dn;
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public String getDn() {
        return dn;
    }

    /** The text stored for a value: dates in DATE_PATTERN, other values as their string form. */
    public String format(Object value) {
        if (value == null) {
            return null;
        }
        if (kind == Kind.DATE && value instanceof Date) {
            return new SimpleDateFormat(DATE_PATTERN).format((Date) value);
        }
        return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
    }

    /** The value of stored text: a Date, a Long or the text itself. */
    public Object decode(String text) throws ParseException {
        if (text == null) {
            return null;
        }
        switch (kind) {
        case DATE:
            return new SimpleDateFormat(DATE_PATTERN).parse(text);
        case NUMBER:
            try {
                return Long.valueOf(text.trim());
            } catch (NumberFormatException e) {
                throw new ParseException(text, 0);
            }
        default:
            return text;
        }
    }

    public static UserAttribute forName(String name) {
        for (UserAttribute attribute : values()) {
            if (attribute.dn.equalsIgnoreCase(name) || attribute.name().equalsIgnoreCase(name)) {
                return attribute;
            }
        }
        return null;
    }
}
