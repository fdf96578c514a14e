package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.bitmaps.BufferUtils;

/**
 * Hex names for SHA1 hashes: two lower-case digits per byte.
 */
class HexBuilder {

	public String toHexString(byte[] data) {
		return BufferUtils.toHexString(data);
	}

}
