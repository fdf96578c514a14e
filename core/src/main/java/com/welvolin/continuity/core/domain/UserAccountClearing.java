package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

public class UserAccountClearing implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean requested;
    private boolean cleared;
    private Date requestedDate;
    private Date clearedDate;
    private Date resetDate;

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public Date getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(Date requestedDate) {
        this.requestedDate = requestedDate;
    }

    public Date getClearedDate() {
        return clearedDate;
    }

    public void setClearedDate(Date clearedDate) {
        this.clearedDate = clearedDate;
    }

    public Date getResetDate() {
        return resetDate;
    }

    public void setResetDate(Date resetDate) {
        this.resetDate = resetDate;
    }

    public UserAccountClearing() {
    }

    public UserAccountClearing(boolean requested, boolean cleared, Date requestedDate, Date clearedDate, Date resetDate) {
        this.requested = requested;
        this.cleared = cleared;
        this.requestedDate = requestedDate;
        this.clearedDate = clearedDate;
        this.resetDate = resetDate;
    }

    /** The date the account was cleared. */
    public Date getClearingDate() {
        return clearedDate;
    }
}
