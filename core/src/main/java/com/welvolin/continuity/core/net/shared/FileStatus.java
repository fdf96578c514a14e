package com.welvolin.continuity.core.net.shared;

/**
 * The server's answer to a status query of a file: stored version, partial upload (size and the
 * salt at its start) and account and server space.
 */
public class FileStatus {

    /** Length of the salt written at the start of an encrypted upload. */
    public static final int SALT_LENGTH = 8;

    public TransferItemStatus.STATUS status = TransferItemStatus.STATUS.UNKNOWN;
    public Version version;
    public long filesize;
    public boolean saltOK;
    public byte[] salt = new byte[SALT_LENGTH];
    public long accountSize;
    public long accountUsed;
    public long serverFreeSpace;
}
