package com.welvolin.continuity.core.net.shared;

/**
 * A backed-up file version: folder, name, version, checkpoint and attributes.
 */
public interface BackupFileHeader {

    String getDirectory();

    String getSpecialFolder();

    String getFilename();

    /**
     * Folder and file name as one protocol path ({@link BRSPathEncoder#encode(String, String)}).
     */
    String getPath();

    /**
     * A folder item of a listing has no file name.
     */
    boolean isDirectory();

    boolean isFile();

    Version getVersion();

    CheckPoint getCheckpoint();

    FileAttributes getAttributes();
}
