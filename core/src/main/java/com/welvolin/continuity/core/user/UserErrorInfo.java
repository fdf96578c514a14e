package com.welvolin.continuity.core.user;

import java.io.Serializable;

/**
 * A user an operation on several users failed for.
 */
public class UserErrorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private Integer id;
    private Throwable exception;

    public String getUserName() {
        return userName;
    }

    public Integer getId() {
        return id;
    }

    public Throwable getException() {
        return exception;
    }

    public UserErrorInfo(String userName, Integer id, Throwable exception) {
        this.userName = userName;
        this.id = id;
        this.exception = exception;
    }
}
