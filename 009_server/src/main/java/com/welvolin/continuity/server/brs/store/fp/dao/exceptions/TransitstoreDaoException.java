/*
 * DaoException subtype that stores nothing itself; its constructors send message and optional
 * cause to the parent.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class TransitstoreDaoException extends DaoException {

	public TransitstoreDaoException(String message) {
    super(message);
  }

  public TransitstoreDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
