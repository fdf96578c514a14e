/*
 * DaoException subtype with no fields; its constructors forward a message and an optional cause
 * upward.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class FilecheckpointsDaoException extends DaoException {

	public FilecheckpointsDaoException(String message) {
    super(message);
  }

  public FilecheckpointsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
