package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: UserGroupNotFoundDao.
 */
public class UserGroupNotFoundDaoException extends DaoException {

    private static final long serialVersionUID = 1L;

    public UserGroupNotFoundDaoException(String message) {
        super(message);
    }
}
