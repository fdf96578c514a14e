package com.welvolin.continuity.core.net.client.util;

/**
 * Decides whether a client works with the server version the server reports at a session start.
 */
public interface CompatibilityMatrix {

    boolean isServerCompatible(String serverVersion);
}
