package com.welvolin.continuity.common.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host names that URLs cannot carry: a name with '_' is not a valid URI host, so such a server
 * is reached by its address instead.
 */
public final class HostnameUtils {

    private HostnameUtils() {
    }

    public static boolean hasUnderscoreInHostname(String hostname) {
        return hostname != null && hostname.indexOf('_') >= 0;
    }

    /** The host's IP address, or the name unchanged when it cannot be resolved. */
    public static String resolveIPAdress(String hostname) {
        try {
            return InetAddress.getByName(hostname).getHostAddress();
        } catch (UnknownHostException e) {
            return hostname;
        }
    }
}
