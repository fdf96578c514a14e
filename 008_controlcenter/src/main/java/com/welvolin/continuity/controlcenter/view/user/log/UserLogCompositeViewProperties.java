/*
 * Property-name strings for UserLogCompositeView, each matching one of its bean properties;
 * "userId" comes from getUserId and "selected" from isSelected.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

public interface UserLogCompositeViewProperties {

  public static final String FLD_USER_ID = "userId";
  public static final String FLD_SELECTED = "selected";
  public static final String FLD_LOG_START_DATE = "startDate";
  public static final String FLD_LOG_END_DATE = "endDate";
  public static final String FLD_LOG_REASON = "reason";
  public static final String FLD_LOG_STATUS = "status";
  public static final String FLD_TOTAL_SIZE = "sizeTotal";
  public static final String FLD_EVENT_TYPE = "eventType";
}
