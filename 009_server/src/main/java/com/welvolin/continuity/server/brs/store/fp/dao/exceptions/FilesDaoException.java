/*
 * Thin DaoException subtype: each constructor passes its message, and cause if given, to super.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class FilesDaoException extends DaoException {

	public FilesDaoException(String message) {
    super(message);
  }

  public FilesDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
