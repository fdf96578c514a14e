package com.welvolin.continuity.core.util;

/**
 * A yes/no flag stored as "Y" or "N".
 */
public enum YesNo {

    YES("Y"), NO("N");

    private final String id;

    YesNo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The flag stored as id ("Y"/"N", either case), or null. */
    public static YesNo getYesNo(String id) {
        for (YesNo value : values()) {
            if (value.id.equalsIgnoreCase(id)) {
                return value;
            }
        }
        return null;
    }

    public static boolean booleanValue(YesNo value) {
        return value == YES;
    }
}
