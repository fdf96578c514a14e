package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

public class CheckpointsDaoException extends DaoException {

	/**
	 * Fixed so serialized instances keep matching while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 3257008756713009972L;

	/**
	 * This class represents an exception from a DAO bean. Call getMessage() to retrieve
	 * the details of this exception.
	 *
	 */
	public CheckpointsDaoException(String message) {
    super(message);
  }

  public CheckpointsDaoException(String message, Throwable cause) {
    super(message, cause);
  }

}
