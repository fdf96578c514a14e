/*
 * Quota units, each with its byte multiplier in powers of 1024; toString and getCode both return
 * the localized text for the key "QuotaSizeType.<name>", e.g. "QuotaSizeType.GB".
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public enum QuotaSizeType {
	GB(1073741824L),
	MB(1048576L),
	KB(1024L),
	BYTE(1L),
;

	private long size;

	QuotaSizeType(long size) { 
		this.size = size;
	}
	
	public long getMultiplier() {
		return size;
	}
	
	public String getCode() {
		return toString();
	}
	
	public String toString() {
		return ViewUtil.getMessage(getClass().getSimpleName() + "." + name());
	}
}
