package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;

/**
 * The servers an agent works with: 1.2.0 and later, the same line the server draws for agents.
 * A version that cannot be read is let through, as the server does.
 */
public class AgentCompatibilityMatrix implements CompatibilityMatrix {

    private static final ProductVersion OLDEST = new ProductVersion("1.2.0");

    public boolean isServerCompatible(String serverVersion) {
        try {
            return new ProductVersion(serverVersion).isLaterOrEqualTo(OLDEST);
        } catch (RuntimeException e) {
            return true;
        }
    }
}
