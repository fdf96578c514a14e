/*
 * Exception type distinct only by class; its two constructors relay message and optional cause to
 * DaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class FindAllFileVersionsDaoException extends DaoException {

	public FindAllFileVersionsDaoException(String message) {
    super(message);
  }

  public FindAllFileVersionsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
