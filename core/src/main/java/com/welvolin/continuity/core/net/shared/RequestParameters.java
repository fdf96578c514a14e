package com.welvolin.continuity.core.net.shared;

import javax.servlet.http.HttpServletRequest;

/**
 * Request parameters of the BRS protocol: the session type, the license and pairing checks the
 * client asks for, and the agent's description of its machine (sent with a session start).
 */
public final class RequestParameters {

    public static final String SESSION_TYPE = "session_type";
    public static final String VALIDATE_LICENSE = "validateLicense";
    public static final String PAIRING_ID = "pairingId";
    public static final String SERVER_ID = "serverId";
    public static final String COMPUTER_NAME = "computerName";
    public static final String OS = "os";
    public static final String IPV4_ADDRESSES = "ipv4";
    public static final String IPV6_ADDRESSES = "ipv6";
    public static final String TIME_ZONE = "timeZone";
    public static final String ENCODING = "encoding";
    public static final String WIRELESS_LAN_MAC_ADDRESSES = "wlanMacAddresses";

    private RequestParameters() {
    }

    public static boolean isBackupSession(HttpServletRequest request) {
        return UserActivityType.getUserActivityType(request.getParameter(SESSION_TYPE)) == UserActivityType.BACKUP;
    }

    public static boolean validateLicense(HttpServletRequest request) {
        return Boolean.parseBoolean(request.getParameter(VALIDATE_LICENSE));
    }

    public static String pairingId(HttpServletRequest request) {
        return request.getParameter(PAIRING_ID);
    }

    public static String serverId(HttpServletRequest request) {
        return request.getParameter(SERVER_ID);
    }

    public static String computerName(HttpServletRequest request) {
        return request.getParameter(COMPUTER_NAME);
    }

    public static String OS(HttpServletRequest request) {
        return request.getParameter(OS);
    }

    public static String IPv4Addresses(HttpServletRequest request) {
        return request.getParameter(IPV4_ADDRESSES);
    }

    public static String IPv6Addresses(HttpServletRequest request) {
        return request.getParameter(IPV6_ADDRESSES);
    }

    public static String timeZone(HttpServletRequest request) {
        return request.getParameter(TIME_ZONE);
    }

    public static String encoding(HttpServletRequest request) {
        return request.getParameter(ENCODING);
    }

    public static String wirelessLanMacAddresses(HttpServletRequest request) {
        return request.getParameter(WIRELESS_LAN_MAC_ADDRESSES);
    }
}
