/*
 * Exception type that differs from DaoException only by class, forwarding message and optional
 * cause to it.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class GetRecentFileVersionDaoException extends DaoException {

	public GetRecentFileVersionDaoException(String message) {
    super(message);
  }

  public GetRecentFileVersionDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
