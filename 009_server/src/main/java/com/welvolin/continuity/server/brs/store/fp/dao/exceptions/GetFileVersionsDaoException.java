/*
 * Subclass of DaoException with no fields, relaying a message and an optional cause to super.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class GetFileVersionsDaoException extends DaoException {

	public GetFileVersionsDaoException(String message) {
    super(message);
  }

  public GetFileVersionsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
