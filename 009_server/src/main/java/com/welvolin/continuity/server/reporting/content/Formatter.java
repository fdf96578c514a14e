/*
 * Formatting helpers: byte counts as display sizes through FileUtil.byteCountToDisplaySize, and
 * fractions as default-locale percentages, so 0.5 becomes "50%".
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.util.FileUtil;

import java.text.NumberFormat;

public class Formatter {

	public String formatSpace(long space) {
		return FileUtil.byteCountToDisplaySize(space, 2);
	}
	
	public String formatPercentage(double perc) {
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		return percentFormat.format(perc);
	}
}
