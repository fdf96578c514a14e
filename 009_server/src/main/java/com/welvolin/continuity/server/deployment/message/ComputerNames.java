/*
 * Mutable holder for a machine's three names (DNS host name, DNS domain and NetBIOS name), each
 * null until set.
 */
package com.welvolin.continuity.server.deployment.message;

public class ComputerNames {

	private String dnsHostname;
	private String dnsDomain;
	private String netBIOSName;

	public String getDnsHostname() {
		return dnsHostname;
	}

	public void setDnsHostname(String dnsHostname) {
		this.dnsHostname = dnsHostname;
	}

	public String getDnsDomain() {
		return dnsDomain;
	}

	public void setDnsDomain(String dnsDomain) {
		this.dnsDomain = dnsDomain;
	}

	public String getNetBIOSName() {
		return netBIOSName;
	}

	public void setNetBIOSName(String netBIOSName) {
		this.netBIOSName = netBIOSName;
	}

	@Override
	public String toString() {
		// Prints host and domain joined by a dot, each in braces, so an unset part shows as
		// {null}.
		return String.format("DNS: {%s}.{%s} NetBIOS: {%s}", dnsHostname, dnsDomain, netBIOSName);
	}
}
