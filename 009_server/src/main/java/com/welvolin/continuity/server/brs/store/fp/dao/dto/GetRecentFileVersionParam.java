/*
 * Carries two long values, fileX and fileY, each with a flag marking it as absent.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetRecentFileVersionParam implements Serializable{

    private long fileX;
    /**
     * Starts true and is independent of setFileX, so a set value still reads as absent until
     * setFileXNull(false) is called; fileYNull works the same way.
     */
    private boolean fileXNull = true;
    private long fileY;
    private boolean fileYNull = true;

    public long getFileX() {
        return fileX;
    }
        
    public void setFileX(long fileX) {
        this.fileX = fileX;
    }

    public void setFileXNull(boolean fileXNull) {
        this.fileXNull = fileXNull;
    }

    public boolean isFileXNull() {
        return fileXNull;
    }

    public long getFileY() {
        return fileY;
    }
        
    public void setFileY(long fileY) {
        this.fileY = fileY;
    }

    public void setFileYNull(boolean fileYNull) {
        this.fileYNull = fileYNull;
    }

    public boolean isFileYNull() {
        return fileYNull;
    }

}
