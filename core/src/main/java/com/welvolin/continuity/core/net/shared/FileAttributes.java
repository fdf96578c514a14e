package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * Size, compression and dates of a backed-up file.
 */
public class FileAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    public final long filesize;
    public final boolean compressed;
    public final Date createdDate;
    public final Date modifiedDate;

    public FileAttributes(long filesize, boolean compressed, Date createdDate, Date modifiedDate) {
        this.filesize = filesize;
        this.compressed = compressed;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Compression as the store's columns hold it: "Y" is compressed.
     */
    public FileAttributes(long filesize, String compressed, Date createdDate, Date modifiedDate) {
        this(filesize, "Y".equals(compressed), createdDate, modifiedDate);
    }
}
