package com.welvolin.continuity.core.domain.license;

public enum LicenseType {
    TRIAL(0, "Trial"), COMMERCIAL(1, "Commercial");

    private final int id;
    private final String description;

    LicenseType(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isTrial() {
        return this == TRIAL;
    }

    public boolean isCommercial() {
        return this == COMMERCIAL;
    }

    public static LicenseType parse(int id) {
        for (LicenseType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
