package com.welvolin.continuity.common.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * The local machine's name and addresses.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** The IPv4 and IPv6 addresses of the machine, each kind as a comma separated list. */
    public static class InetAddressComposite {

        private final String ipV4;
        private final String ipV6;

        InetAddressComposite(String ipV4, String ipV6) {
            this.ipV4 = ipV4;
            this.ipV6 = ipV6;
        }

        public String getIpV4() {
            return ipV4;
        }

        public String getIpV6() {
            return ipV6;
        }
    }

    /** The computer's name: COMPUTERNAME on Windows, else the host name. */
    public static String getComputerName() {
        String name = System.getenv("COMPUTERNAME");
        if (name == null || name.length() == 0) {
            try {
                name = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                name = System.getenv("HOSTNAME");
            }
        }
        return name;
    }

    /** The addresses of the interfaces that are up, loopback left out. */
    public static InetAddressComposite getLocalIPV4andIPV6Addresses() {
        StringBuilder v4 = new StringBuilder();
        StringBuilder v6 = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    StringBuilder sb = address instanceof Inet4Address ? v4 : address instanceof Inet6Address ? v6 : null;
                    if (sb != null) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        sb.append(zone < 0 ? host : host.substring(0, zone));
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to report
        }
        return new InetAddressComposite(v4.toString(), v6.toString());
    }
}
