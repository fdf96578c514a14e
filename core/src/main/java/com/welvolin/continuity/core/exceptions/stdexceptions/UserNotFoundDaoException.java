package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: UserNotFoundDao.
 */
public class UserNotFoundDaoException extends DaoException {

    private static final long serialVersionUID = 1L;

    public UserNotFoundDaoException(String message) {
        super(message);
    }
}
