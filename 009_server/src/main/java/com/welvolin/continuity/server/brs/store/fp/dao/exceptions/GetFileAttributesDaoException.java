/*
 * Exception type carrying no extra data; both constructors delegate message and optional cause to
 * DaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class GetFileAttributesDaoException extends DaoException {

	public GetFileAttributesDaoException(String message) {
    super(message);
  }

  public GetFileAttributesDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
