package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPRangeDeploymentSource extends DeploymentSource {
    private static final long serialVersionUID = 1L;
    private List<IPRange> ipRangeList = new ArrayList<IPRange>();

    /** An inclusive range of IPv4 addresses. */
    public static class IPRange implements Serializable {
        private static final long serialVersionUID = 1L;
        private String from;
        private String to;

        public IPRange() {
        }

        public IPRange(String from, String to) {
            this.from = from;
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        /** The addresses from..to in order; IllegalArgumentException for a text that is no IPv4 address. */
        public List<String> addresses() {
            List<String> result = new ArrayList<String>();
            for (long address = toLong(from), last = toLong(to); address <= last; address++) {
                result.add(((address >> 24) & 255) + "." + ((address >> 16) & 255) + "." + ((address >> 8) & 255) + "." + (address & 255));
            }
            return result;
        }

        static long toLong(String address) {
            String[] parts = address == null ? new String[0] : address.trim().split("\\.");
            if (parts.length != 4) {
                throw new IllegalArgumentException("Not an IPv4 address: " + address);
            }
            long value = 0;
            for (String part : parts) {
                int octet = Integer.parseInt(part);
                if (octet < 0 || octet > 255) {
                    throw new IllegalArgumentException("Not an IPv4 address: " + address);
                }
                value = value * 256 + octet;
            }
            return value;
        }

        @Override
        public String toString() {
            return from + " - " + to;
        }
    }

    public IPRangeDeploymentSource() {
    }

    public IPRangeDeploymentSource(List<IPRange> ipRangeList) {
        this.ipRangeList = ipRangeList;
    }

    public List<IPRange> getIpRangeList() {
        return ipRangeList;
    }

    public void setIpRangeList(List<IPRange> ipRangeList) {
        this.ipRangeList = ipRangeList;
    }

    @Override
    public List<String> resolveHosts() {
        List<String> hosts = new ArrayList<String>();
        for (IPRange range : ipRangeList) {
            for (String address : range.addresses()) {
                if (!hosts.contains(address)) {
                    hosts.add(address);
                }
            }
        }
        return hosts;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (IPRange range : ipRangeList) {
            text.append(text.length() == 0 ? "" : ", ").append(range);
        }
        return text.toString();
    }
}
