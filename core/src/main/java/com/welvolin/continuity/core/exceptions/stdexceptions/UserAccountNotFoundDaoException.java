package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: UserAccountNotFoundDao.
 */
public class UserAccountNotFoundDaoException extends DaoException {

    private static final long serialVersionUID = 1L;

    public UserAccountNotFoundDaoException(String message) {
        super(message);
    }
}
