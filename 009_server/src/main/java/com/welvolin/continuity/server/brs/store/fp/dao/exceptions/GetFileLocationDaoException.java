/*
 * Bare DaoException subtype: the one- and two-argument constructors pass message and cause up
 * unchanged.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class GetFileLocationDaoException extends DaoException {

	public GetFileLocationDaoException(String message) {
    super(message);
  }

  public GetFileLocationDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
