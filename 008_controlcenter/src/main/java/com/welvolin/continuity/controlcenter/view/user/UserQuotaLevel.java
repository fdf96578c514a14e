/*
 * Quota alert levels as fractions of quota: 0.75, 0.9, and 0.75 again for WARNING_AND_CRITICAL;
 * toString looks up the label keyed UserQuotaLevel.NAME.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public enum UserQuotaLevel {
	WARNING(0.75), CRITICAL(0.9), WARNING_AND_CRITICAL(0.75);

	private double level;

	private UserQuotaLevel(double level){
		this.level = level;
	}

	public double getLevel() {
		return level;
	}

	public String toString() {
		return ViewUtil.getMessage(getClass().getSimpleName()+"."+this.name());
	}

}
