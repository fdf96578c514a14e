package com.welvolin.continuity.core.domain.attribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum UserAttribute {
    USER_ID(201, "uid", Kind.TEXT),
    PASSWORD(202, "userPassword", Kind.TEXT),
    MAIL(203, "mail", Kind.TEXT),
    CONTACT_NUMBER(204, "telephoneNumber", Kind.TEXT),
    SN(205, "sn", Kind.TEXT),
    GIVEN_NAME(206, "givenName", Kind.TEXT),
    COMPUTER_NAME(207, "computerName", Kind.TEXT),
    OPERATING_SYSTEM(208, "operatingSystem", Kind.TEXT), IP_V4_ADDRESSES(209, "ipV4Addresses", Kind.TEXT), IP_V6_ADDRESSES(210, "ipV6Addresses", Kind.TEXT),
    LAST_SEEN_TIME(211, "lastSeenTime", Kind.DATE),
    LAST_BACKUP(212, "lastBackup", Kind.DATE),
    LAST_RESTORE(213, "lastRestore", Kind.DATE),
    LAST_SUCCESSFUL_BACKUP(214, "lastSuccessfulBackup", Kind.DATE),
    LAST_SUCCESSFUL_RESTORE(215, "lastSuccessfulRestore", Kind.DATE),
    LAST_BACKUP_STATUS(216, "lastBackupStatus", Kind.TEXT),
    LAST_BACKUP_REASON(217, "lastBackupReason", Kind.TEXT),
    LAST_RESTORE_STATUS(218, "lastRestoreStatus", Kind.TEXT),
    LAST_RESTORE_REASON(219, "lastRestoreReason", Kind.TEXT),
    NUM_BACKUPS(220, "numBackups", Kind.NUMBER),
    NUM_RESTORES(221, "numRestores", Kind.NUMBER),
    TIME_ZONE(228, "timeZone", Kind.TEXT);

// attributes of a user, stored as text rows of L_USER_ATTRIBUTE (ATTR_ID = id, DN = dn of L_ATTRIBUTE)

    private enum Kind { TEXT, DATE, NUMBER }

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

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

    public static UserAttribute forId(int id) {
        for (UserAttribute attribute : values()) {
            if (attribute.id == id) {
                return attribute;
            }
        }
        return null;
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
