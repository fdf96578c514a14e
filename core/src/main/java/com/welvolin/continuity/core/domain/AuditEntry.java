package com.welvolin.continuity.core.domain;

import java.util.Date;

public class AuditEntry extends DomainObject {
    private static final long serialVersionUID = 1L;
    private String description;
    private Date date;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
