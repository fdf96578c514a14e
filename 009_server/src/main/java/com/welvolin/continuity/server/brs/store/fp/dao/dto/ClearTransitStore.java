/*
 * Carries no fields; toString reports only the qualified class name followed by a colon and a
 * space.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class ClearTransitStore implements Serializable {

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.ClearTransitStore: ");
		return ret.toString();
	}
}
