/*
 * Groups a machine's names with two address lists, one for unicast addresses and one for MAC
 * addresses. All three are plain mutable references that stay null until set.
 */
package com.welvolin.continuity.server.deployment.message;

public class Context {

	private ComputerNames computerNames;
	private NetworkAddresses unicastAddresses;
	private NetworkAddresses macAddresses;

	public ComputerNames getComputerNames() {
		return computerNames;
	}

	public void setComputerNames(ComputerNames computerNames) {
		this.computerNames = computerNames;
	}

	public NetworkAddresses getUnicastAddresses() {
		return unicastAddresses;
	}

	public void setUnicastAddresses(NetworkAddresses unicastAddresses) {
		this.unicastAddresses = unicastAddresses;
	}

	public NetworkAddresses getMacAddresses() {
		return macAddresses;
	}

	public void setMacAddresses(NetworkAddresses macAddresses) {
		this.macAddresses = macAddresses;
	}

}
