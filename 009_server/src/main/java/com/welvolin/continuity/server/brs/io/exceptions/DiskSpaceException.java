/*
 * IOException subtype that BaseStaxReader.parse rethrows as is, not wrapped in StaXIOException.
 */
package com.welvolin.continuity.server.brs.io.exceptions;

import java.io.IOException;

public class DiskSpaceException extends IOException {
	public DiskSpaceException(String message) {
		super(message);
	}
}
