package com.welvolin.util.mapimonitor;

/**
 * A status of 0 means no status was given. Since refresh treats 0 as success, only the (msg,
 * status) constructor carries a failure code.
 */
public class MapiMonitorException extends Exception {
  private static final long serialVersionUID = 1L;
  private final int status;

  public MapiMonitorException() {
    status = 0;
  }

  public MapiMonitorException(String msg) {
    super(msg);
    status = 0;
  }

  public MapiMonitorException(String msg, Throwable cause) {
    super(msg, cause);
    status = 0;
  }

  /**
   * Used by refresh() with the non-zero native status.
   */
  public MapiMonitorException(String msg, int status) {
    super(msg);
    this.status = status;
  }

  /**
   * Exit status or error code from a cross-language invocation. If this instance was instantiated without specifying a
   * status code this method will return 0.
   * 
   * @return Status code of this MapiMonitorException instance.
   */
  public int status() {
    return status;
  }
}
