package com.welvolin.continuity.common.email;

import java.util.Arrays;
import java.util.List;

/**
 * How the connection to the SMTP server is secured; the name is the stored setting.
 */
public enum SecureConnectionOption {

    NONE("None"), SSL("SSL"), TLS("TLS");

    private final String name;

    SecureConnectionOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static List<SecureConnectionOption> getSecureConnectionOptions() {
        return Arrays.asList(values());
    }
}
