/*
 * Holds shared view defaults: a 20 GB default quota and a table date-time pattern.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.view.user.QuotaSizeType;

public class Constants {
		public static final long DEFAULT_QUOTA_SIZE = 20L * QuotaSizeType.GB.getMultiplier(); // 20GB
		public static final String TABLE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
}
