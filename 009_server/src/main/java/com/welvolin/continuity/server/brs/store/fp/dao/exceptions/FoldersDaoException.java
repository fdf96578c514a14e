/*
 * DaoException subtype whose constructors forward a message, with or without a cause, to super.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class FoldersDaoException extends DaoException {

	public FoldersDaoException(String message) {
    super(message);
  }

  public FoldersDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
