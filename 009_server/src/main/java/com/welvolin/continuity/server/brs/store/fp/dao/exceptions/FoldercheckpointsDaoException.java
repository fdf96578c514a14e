/*
 * Adds nothing to DaoException but its class, so callers can catch it apart from other
 * DaoException subclasses.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class FoldercheckpointsDaoException extends DaoException {

	public FoldercheckpointsDaoException(String message) {
    super(message);
  }

  public FoldercheckpointsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
