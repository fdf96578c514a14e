package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.common.util.version.ProductVersion;

/**
 * The version of the agent whose request the current thread serves (from its Client-Version
 * header); unset for other callers.
 */
public final class AgentVersionHolder {

    private static final ThreadLocal<ProductVersion> VERSION = new ThreadLocal<ProductVersion>();

    private AgentVersionHolder() {
    }

    public static void setVersion(ProductVersion version) {
        VERSION.set(version);
    }

    public static ProductVersion getVersion() {
        return VERSION.get();
    }

    public static boolean isSet() {
        return VERSION.get() != null;
    }

    public static void clearVersion() {
        VERSION.remove();
    }
}
