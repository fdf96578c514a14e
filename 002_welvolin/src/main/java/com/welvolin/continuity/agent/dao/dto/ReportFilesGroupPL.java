/*
 * Holds one row of grouped file figures: a new-file flag, a status, a total size, a backup size
 * and a file count. Each value sits beside a flag that marks it null. Unlike the entity classes,
 * the setters write only the value, and every null flag starts true, so whoever fills the object
 * must clear each flag for that value to count as present. It defines no equals or hashCode, so
 * instances compare by identity.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Data transfer object holding aggregated file report values.
 *
 */
public class ReportFilesGroupPL implements Serializable {
    private boolean newFile;
    /**
     * Starts true. setNewFile leaves it unchanged, so isNewFileNull keeps returning true until
     * setNewFileNull(false) is called.
     */
    private boolean newFileNull = true;
    private int status;
    /**
     * Same scheme as newFileNull: a status of 0 with this flag set means the value is absent, not
     * zero.
     */
    private boolean statusNull = true;
    private long size;
    private boolean sizeNull = true;
    private long backupSize;
    private boolean backupSizeNull = true;
    private long fileCount;
    /**
     * Starts true like the other markers. setFileCount does not clear it.
     */
    private boolean fileCountNull = true;
    
    public boolean isNewFile ()
    {
        return this.newFile;
    }
    
    public void setNewFile (boolean newFile)
    {
        this.newFile =  newFile;
    } 
    
    public void setNewFileNull (boolean newFileNull)
    {
        this.newFileNull = newFileNull;
    }
    
    public boolean isNewFileNull ()
    {
        return this.newFileNull;
    }   
    public int getStatus ()
    {
        return this.status;
    }
    
    public void setStatus (int status)
    {
        this.status =  status;
    } 
    
    public void setStatusNull (boolean statusNull)
    {
        this.statusNull = statusNull;
    }
    
    public boolean isStatusNull ()
    {
        return this.statusNull;
    }   
    public long getSize ()
    {
        return this.size;
    }
    
    public void setSize (long size)
    {
        this.size =  size;
    } 
    
    public void setSizeNull (boolean sizeNull)
    {
        this.sizeNull = sizeNull;
    }
    
    public boolean isSizeNull ()
    {
        return this.sizeNull;
    }   
    public long getBackupSize ()
    {
        return this.backupSize;
    }
    
    public void setBackupSize (long backupSize)
    {
        this.backupSize =  backupSize;
    } 
    
    public void setBackupSizeNull (boolean backupSizeNull)
    {
        this.backupSizeNull = backupSizeNull;
    }
    
    public boolean isBackupSizeNull ()
    {
        return this.backupSizeNull;
    }   
    public long getFileCount ()
    {
        return this.fileCount;
    }
    
    public void setFileCount (long fileCount)
    {
        this.fileCount =  fileCount;
    } 
    
    public void setFileCountNull (boolean fileCountNull)
    {
        this.fileCountNull = fileCountNull;
    }
    
    public boolean isFileCountNull ()
    {
        return this.fileCountNull;
    }   
    /**
     * Prints every value, including those whose null flag is still set; they appear as false or 0.
     */
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportFilesGroupPL: ");
                
        ret.append("newFile='" + this.newFile + "'");
        ret.append(", status='" + this.status + "'");
        ret.append(", size='" + this.size + "'");
        ret.append(", backupSize='" + this.backupSize + "'");
        ret.append(", fileCount='" + this.fileCount + "'");
        return ret.toString();
    }      
}
