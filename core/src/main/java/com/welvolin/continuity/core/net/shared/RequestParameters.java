package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.core.util.Hex;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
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
    /** When a signed request was made (milliseconds since 1970). */
    public static final String TIMESTAMP = "timestamp";
    /** Signature of a signed request: see {@link #sign(String, Map, String)}. */
    public static final String SIGNATURE = "signature";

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

    /**
     * The signature of a request: hex HMAC-SHA256, keyed with the user's password, of the path
     * below the servlet (the request's path info) followed by "?" and the parameters other than
     * the signature, sorted by name, as name=value joined with "&amp;". A signed request carries a
     * {@link #TIMESTAMP} parameter.
     */
    public static String sign(String path, Map<String, String> parameters, String secret) {
        StringBuilder text = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> parameter : new TreeMap<String, String>(parameters).entrySet()) {
            if (!SIGNATURE.equals(parameter.getKey()) && parameter.getValue() != null) {
                text.append(parameter.getKey()).append('=').append(parameter.getValue()).append('&');
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA256"));
            return Hex.toHex(mac.doFinal(text.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
