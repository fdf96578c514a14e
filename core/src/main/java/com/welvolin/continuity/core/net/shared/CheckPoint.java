package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * A backup checkpoint: its ID on the server, when it was taken and the ID of the encryption key
 * its files were written with. The timestamp travels as "yyyy-MM-dd HH:mm:ss".
 */
public class CheckPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

    private long id;
    private Date timestamp;
    private String encryptionKeyID;

    /** A checkpoint written with no key: its key ID is empty, as the requests carry it. */
    public CheckPoint(long id, Date timestamp) {
        this(id, timestamp, "");
    }

    public CheckPoint(long id, Date timestamp, String encryptionKeyID) {
        this.id = id;
        this.timestamp = timestamp;
        this.encryptionKeyID = encryptionKeyID;
    }

    public CheckPoint(CheckPoint checkPoint) {
        this(checkPoint.id, checkPoint.timestamp, checkPoint.encryptionKeyID);
    }

    public long getID() {
        return id;
    }

    public Date getTimeStamp() {
        return timestamp;
    }

    public String getTimeStampString() {
        return timestamp == null ? null : DF.format(timestamp);
    }

    public String getEncryptionKeyID() {
        return encryptionKeyID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CheckPoint && ((CheckPoint) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return id + " " + getTimeStampString();
    }
}
