package com.welvolin.continuity.core.domain.deployment;

import com.welvolin.continuity.common.util.net.IPAddressUtils;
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

        /** The addresses from..to in order. */
        public List<String> addresses() {
            List<String> result = new ArrayList<String>();
            for (long address = IPAddressUtils.toNumeric(from), last = IPAddressUtils.toNumeric(to); address <= last; address++) {
                result.add(((address >> 24) & 255) + "." + ((address >> 16) & 255) + "." + ((address >> 8) & 255) + "." + (address & 255));
            }
            return result;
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
