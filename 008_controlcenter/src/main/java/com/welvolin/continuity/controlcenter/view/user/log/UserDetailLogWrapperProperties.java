/*
 * Property-name strings that match the bean properties status, reason, file, path and checkPoint
 * of UserDetailLogWrapper.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

public interface UserDetailLogWrapperProperties
{
  public static final String FLD_STATUS = "status";
  public static final String FLD_REASON = "reason";
  public static final String FLD_FILE = "file";
  public static final String FLD_PATH = "path";
  public static final String FLD_CHECK_POINT = "checkPoint";
}
