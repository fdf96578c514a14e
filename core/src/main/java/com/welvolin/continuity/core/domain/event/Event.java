package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.domain.DomainObject;
import java.util.Date;

public class Event extends DomainObject {
    private static final long serialVersionUID = 1L;
    private int userId;
    private String username;
    private Date date;
    private EventStatus status;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    /** STATUS of the event's row (the persistence mapping reads and writes the status through these). */
    private Integer getStatusId() {
        return status == null ? null : Integer.valueOf(status.getId());
    }

    private void setStatusId(Integer id) {
        status = id == null ? null : EventStatus.parse(id.intValue());
    }
}
