package com.welvolin.continuity.core.net.shared;

/**
 * The server's answer to a session start: the account, the server's version and whether it
 * accepts this client, free space, the last checkpoint and the uploads that may be resumed.
 */
public class SessionStatus extends AccountStatus {

    public boolean accountActive;
    public String serverVersion;
    public boolean compatible;
    public String[] resumable = new String[0];
}
