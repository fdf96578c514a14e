/*
 * IOException subtype; BaseStaxReader.parse catches it ahead of IOException, so it escapes
 * unwrapped.
 */
package com.welvolin.continuity.server.brs.io.exceptions;

import java.io.IOException;

public class QuotaSpaceException extends IOException {
	public QuotaSpaceException(String message) {
		super(message);
	}
}
