package com.welvolin.continuity.controlcenter.view.drilldown;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * A computer's IPv4 and IPv6 addresses; prints the IPv4 address (else the IPv6 one) and sorts by
 * the IPv4 address numerically.
 */
public class IPAddress implements Comparable<IPAddress> {
    private final String ip4Address;
    private final String ip6Address;

    public IPAddress(String ip4Address, String ip6Address) {
        this.ip4Address = ip4Address;
        this.ip6Address = ip6Address;
    }

    public String getIp4Address() {
        return ip4Address;
    }

    public String getIp6Address() {
        return ip6Address;
    }

    private long ip4Value() {
        if (StringUtils.isBlank(ip4Address)) {
            return -1;
        }
        long value = 0;
        for (String part : ip4Address.trim().split("\\.")) {
            try {
                value = value * 256 + Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IPAddress && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return StringUtils.isNotBlank(ip4Address) ? ip4Address : StringUtils.defaultString(ip6Address);
    }

    public int compareTo(IPAddress o) {
        return new CompareToBuilder().append(ip4Value(), o.ip4Value()).append(toString(), o.toString()).toComparison();
    }
}
