/*
 * Catchable on its own by class; otherwise it just forwards a message and optional cause to
 * DaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class GetFileCheckpointDaoException extends DaoException {

	public GetFileCheckpointDaoException(String message) {
    super(message);
  }

  public GetFileCheckpointDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
