/*
 * Supplies a checksum as raw bytes for upload requests.
 */
package com.welvolin.continuity.agent.brs.impl;

public interface Checksum {
	public byte[] getChecksum();
}
