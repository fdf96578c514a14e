/*
 * Adds no state of its own; both constructors pass the message, and any cause, to DaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class DeleteFileCheckpointsDaoException extends DaoException {

	public DeleteFileCheckpointsDaoException(String message) {
    super(message);
  }

  public DeleteFileCheckpointsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
