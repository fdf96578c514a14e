package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

public class Quota implements Serializable {
    private static final long serialVersionUID = 1L;
    private long size;
    private long used;
    private Date lastRefresh;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public void setLastRefresh(Date lastRefresh) {
        this.lastRefresh = lastRefresh;
    }

    public Quota() {
    }

    public Quota(long size, long used, Date lastRefresh) {
        this.size = size;
        this.used = used;
        this.lastRefresh = lastRefresh;
    }

    public long getAvailable() {
        return size - used;
    }
}
