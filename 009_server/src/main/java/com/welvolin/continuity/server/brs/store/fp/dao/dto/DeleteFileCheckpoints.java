/*
 * Fieldless serializable type whose toString returns only its qualified class name and a trailing
 * colon.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class DeleteFileCheckpoints

		implements Serializable {

	public DeleteFileCheckpoints() {
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.DeleteFileCheckpoints: ");
		return ret.toString();
	}
}
