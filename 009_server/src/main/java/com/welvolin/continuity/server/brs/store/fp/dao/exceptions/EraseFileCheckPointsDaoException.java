/*
 * Subclass of DaoException whose two constructors hand their message, and optionally a cause, to
 * the superclass.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class EraseFileCheckPointsDaoException extends DaoException {

	public EraseFileCheckPointsDaoException(String message) {
    super(message);
  }

  public EraseFileCheckPointsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
