/*
 * Wraps a byte count, 0 by default, so that anywhere the object is shown through toString the
 * count appears as FileUtil.byteCountToDisplaySize text rather than a raw number.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.common.util.FileUtil;

public class QuotaAvailableCompositeView {

	private long available;
	
	public QuotaAvailableCompositeView() {
		
	}
	
	public QuotaAvailableCompositeView(long used) {
		available = used;
	}
		
	public long getAvailable() {
		return available;
	}

	public void setAvailable(long used) {
		this.available = used;
	}

	@Override
	public String toString() {
		return FileUtil.byteCountToDisplaySize(available, 2);
	}

	
}
