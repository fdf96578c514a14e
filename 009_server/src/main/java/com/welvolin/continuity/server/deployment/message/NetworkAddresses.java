/*
 * Keeps addresses as hex strings with two characters per byte and converts them on demand, either
 * to InetAddress values or to raw byte arrays, and turns bytes back into colon-separated text. A
 * null list gives null, not an empty list.
 */
package com.welvolin.continuity.server.deployment.message;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NetworkAddresses {

	private List<String> addresses;

	public List<InetAddress> ipaddresses() throws UnknownHostException {
		if (addresses == null) {
			return null;
		}

		List<InetAddress> inetaddresses = new ArrayList<InetAddress>();
		for (String addr : addresses) {
			// One malformed entry throws, and no partial list is returned.
			inetaddresses.add(hexToIp(addr));
		}

		return inetaddresses;
	}

	public List<byte[]> addresses() {
		if (addresses == null) {
			return null;
		}

		List<byte[]> byteaddresses = new ArrayList<byte[]>();
		for (String addr : addresses) {
			byteaddresses.add(hexToByte(addr));
		}

		return byteaddresses;
	}

	public List<String> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}

	public static InetAddress hexToIp(String hex) throws UnknownHostException {
		if (hex == null) {
			return null;
		}

		byte[] addr = hexToByte(hex);
		// Four bytes give an IPv4 address and sixteen give an IPv6 one, so eight hex characters
		// pass and six do not.
		if (addr.length != 4 && addr.length != 16) {
			throw new IllegalArgumentException(String.format("Invalid hex inet-addr can not be converted {%s}", hex));
		}

		return InetAddress.getByAddress(addr);
	}

	public static byte[] hexToByte(String hex) {
		if (hex == null) {
			return null;
		}

		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException(String.format("Invalid hex address can not be converted {%s}", hex));
		}

		byte[] addr = new byte[hex.length() / 2];
		for (int i = 0; i < addr.length; i++) {
			String digit = hex.substring(2 * i, 2 * i + 2);
			// Each pair is read as base 16 and narrowed to a byte, so "ff" becomes -1; a non-hex
			// pair throws NumberFormatException.
			addr[i] = (byte) Integer.parseInt(digit, 16);
		}

		return addr;
	}

	public static String macToString(byte[] mac) {
		if (mac == null) {
			return null;
		}

		StringBuilder h = new StringBuilder();
		String sep = "";
		for (byte b : mac) {
			h.append(sep);
			// Prints two lowercase digits per byte even for negative bytes, so {0x0A, (byte) 0xFF}
			// gives 0a:ff; an empty array gives an empty string.
			h.append(String.format("%02x", b));
			sep = ":";
		}

		return h.toString();
	}

}
