package com.welvolin.continuity.core.net.shared;

/**
 * The server's answer to an authenticate request: account size and use, free space on the server
 * and the user's last file protection checkpoint (null when none).
 */
public class AccountStatus {

    public long accountSize;
    public long accountUsed;
    public long serverFreeSpace;
    public CheckPoint fpCheckPoint;
}
