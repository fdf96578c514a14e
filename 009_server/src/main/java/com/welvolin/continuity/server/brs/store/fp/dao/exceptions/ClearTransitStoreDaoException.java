/*
 * Exception type that only forwards a message, or a message with its cause, to DaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class ClearTransitStoreDaoException extends DaoException {

	public ClearTransitStoreDaoException(String message) {
    super(message);
  }

  public ClearTransitStoreDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
