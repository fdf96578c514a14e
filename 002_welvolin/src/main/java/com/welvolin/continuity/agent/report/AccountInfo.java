package com.welvolin.continuity.agent.report;

import java.io.Serializable;

/**
 * The user's account as shown in a report: name, account size and size used, in bytes.
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String username;
    private final long size;
    private final long usedSize;

    public AccountInfo(String username, long size, long usedSize) {
        this.username = username;
        this.size = size;
        this.usedSize = usedSize;
    }

    public String getUsername() {
        return username;
    }

    public long getSize() {
        return size;
    }

    public long getUsedSize() {
        return usedSize;
    }
}
