package com.welvolin.util.vss;

/**
 * Class to hold the version details produced by the build process. This no-logic class carries the version data that
 * can be used by any application using the API.
 */
public class VssVersion {

  /** Name of the API. */
  public static final String NAME = "VSS API";

  /** Build timestamp to indicate when this build was created. */
  public static final String BUILDDATE = "Build Date: @BUILDTIMESTAMP@";

  /** Version to indicate which build this refers to. */
  public static final String VERSION = "Version: 1.0.3";

  /** Description text. */
  public static final String DESCRIPTION = "(Developed by Examplesoft)";

  /** Source code revision. */
  public static final String REVISION = "Revision: $Id: VssVersion.java.template 1497 2009-10-05 10:30:00Z devuser $";

}
