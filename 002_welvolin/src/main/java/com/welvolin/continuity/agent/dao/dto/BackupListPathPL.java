package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Row joining a backup list entry with its path. Each primitive column has a companion Null flag
 * that starts true. The value setters leave that flag untouched, so a caller filling a column must
 * also call the matching setXNull(false). The String and array columns have no flag and use Java
 * null instead. equals and hashCode are not overridden, so two instances are equal only when they
 * are the same object.
 */
public class BackupListPathPL implements Serializable {

    private long pathID;
    /**
     * Starts true, so isPathIDNull() keeps returning true after setPathID until
     * setPathIDNull(false) is called.
     */
    private boolean pathIDNull = true;

    private long backupListID;
    private boolean backupListIDNull = true;

    private String path;

    private long size;
    private boolean sizeNull = true;

    private boolean newFile;
    private boolean newFileNull = true;

    private int type;
    private boolean typeNull = true;

    private int state;
    private boolean stateNull = true;

    private boolean selected;
    private boolean selectedNull = true;

    private boolean deleted;
    private boolean deletedNull = true;

    private int version;
    private boolean versionNull = true;

    private int parentVersion;
    private boolean parentVersionNull = true;

    private long resultSize;
    private boolean resultSizeNull = true;

    private String currentSignatureHash;

    private String previousSignatureHash;

    /**
     * Has no Null flag, so an absent value is a null array. Unlike BackupListPL.setUsns, the
     * setter here puts no limit on length.
     */
    private long[] usns;

    /**
     * Get the pathID column value.
     *
     * @return the pathID column value.
     */
    public long getPathID() {
        return pathID;
    }

    /**
     * Set the pathID column value.
     *
     * @param pathID
     */
    public void setPathID(long pathID) {
        // Does not clear pathIDNull.
        this.pathID = pathID;
    }


    public void setPathIDNull(boolean pathIDNull) {
        this.pathIDNull = pathIDNull;
    }

    public boolean isPathIDNull() {
        return pathIDNull;
    }


    /**
     * Get the backupListID column value.
     *
     * @return the backupListID column value.
     */
    public long getBackupListID() {
        return backupListID;
    }

    /**
     * Set the backupListID column value.
     *
     * @param backupListID
     */
    public void setBackupListID(long backupListID) {
        this.backupListID = backupListID;
    }


    public void setBackupListIDNull(boolean backupListIDNull) {
        this.backupListIDNull = backupListIDNull;
    }

    public boolean isBackupListIDNull() {
        return backupListIDNull;
    }


    /**
     * Get the path column value.
     *
     * @return the path column value.
     */
    public String getPath() {
        return path;
    }

    /**
     * Set the path column value.
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }


    /**
     * Get the size column value.
     *
     * @return the size column value.
     */
    public long getSize() {
        return size;
    }

    /**
     * Set the size column value.
     *
     * @param size
     */
    public void setSize(long size) {
        this.size = size;
    }


    public void setSizeNull(boolean sizeNull) {
        this.sizeNull = sizeNull;
    }

    public boolean isSizeNull() {
        return sizeNull;
    }


    /**
     * Get the newFile column value.
     *
     * @return the newFile column value.
     */
    public boolean isNewFile() {
        return newFile;
    }

    /**
     * Set the newFile column value.
     *
     * @param newFile
     */
    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
    }


    public void setNewFileNull(boolean newFileNull) {
        this.newFileNull = newFileNull;
    }

    public boolean isNewFileNull() {
        return newFileNull;
    }


    /**
     * Get the type column value.
     *
     * @return the type column value.
     */
    public int getType() {
        return type;
    }

    /**
     * Set the type column value.
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }


    public void setTypeNull(boolean typeNull) {
        this.typeNull = typeNull;
    }

    public boolean isTypeNull() {
        return typeNull;
    }


    /**
     * Get the state column value.
     *
     * @return the state column value.
     */
    public int getState() {
        return state;
    }

    /**
     * Set the state column value.
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
    }


    public void setStateNull(boolean stateNull) {
        this.stateNull = stateNull;
    }

    public boolean isStateNull() {
        return stateNull;
    }


    /**
     * Get the selected column value.
     *
     * @return the selected column value.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set the selected column value.
     *
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setSelectedNull(boolean selectedNull) {
        this.selectedNull = selectedNull;
    }

    public boolean isSelectedNull() {
        return selectedNull;
    }


    /**
     * Get the deleted column value.
     *
     * @return the deleted column value.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Set the deleted column value.
     *
     * @param deleted
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }


    public void setDeletedNull(boolean deletedNull) {
        this.deletedNull = deletedNull;
    }

    public boolean isDeletedNull() {
        return deletedNull;
    }


    /**
     * Get the version column value.
     *
     * @return the version column value.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Set the version column value.
     *
     * @param version
     */
    public void setVersion(int version) {
        this.version = version;
    }


    public void setVersionNull(boolean versionNull) {
        this.versionNull = versionNull;
    }

    public boolean isVersionNull() {
        return versionNull;
    }


    /**
     * Get the parentVersion column value.
     *
     * @return the parentVersion column value.
     */
    public int getParentVersion() {
        return parentVersion;
    }

    /**
     * Set the parentVersion column value.
     *
     * @param parentVersion
     */
    public void setParentVersion(int parentVersion) {
        this.parentVersion = parentVersion;
    }


    public void setParentVersionNull(boolean parentVersionNull) {
        this.parentVersionNull = parentVersionNull;
    }

    public boolean isParentVersionNull() {
        return parentVersionNull;
    }


    /**
     * Get the resultSize column value.
     *
     * @return the resultSize column value.
     */
    public long getResultSize() {
        return resultSize;
    }

    /**
     * Set the resultSize column value.
     *
     * @param resultSize
     */
    public void setResultSize(long resultSize) {
        this.resultSize = resultSize;
    }


    public void setResultSizeNull(boolean resultSizeNull) {
        this.resultSizeNull = resultSizeNull;
    }

    public boolean isResultSizeNull() {
        return resultSizeNull;
    }


    /**
     * Get the currentSignatureHash column value.
     *
     * @return the currentSignatureHash column value.
     */
    public String getCurrentSignatureHash() {
        return currentSignatureHash;
    }

    /**
     * Set the currentSignatureHash column value.
     *
     * @param currentSignatureHash
     */
    public void setCurrentSignatureHash(String currentSignatureHash) {
        this.currentSignatureHash = currentSignatureHash;
    }


    /**
     * Get the previousSignatureHash column value.
     *
     * @return the previousSignatureHash column value.
     */
    public String getPreviousSignatureHash() {
        return previousSignatureHash;
    }

    /**
     * Set the previousSignatureHash column value.
     *
     * @param previousSignatureHash
     */
    public void setPreviousSignatureHash(String previousSignatureHash) {
        this.previousSignatureHash = previousSignatureHash;
    }


    /**
     * Get the usns column value.
     *
     * @return the usns column value.
     */
    public long[] getUsns() {
        // Returns the stored array itself, not a copy.
        return usns;
    }

    /**
     * Set the usns column value.
     *
     * @param usns
     */
    public void setUsns(long[] usns) {
        // Keeps the caller's array by reference, with no length check.
        this.usns = usns;
    }


    /**
     * Prints every value whether or not its Null flag is set, so a null numeric or boolean column
     * appears as 0 or false. The Null flags themselves are not shown, and a missing usns array
     * prints as null.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent.dao.dto.BackupListPathPL: ");
        ret.append("pathID='" + pathID + "'");
        ret.append(", backupListID='" + backupListID + "'");
        ret.append(", path='" + path + "'");
        ret.append(", size='" + size + "'");
        ret.append(", newFile='" + newFile + "'");
        ret.append(", type='" + type + "'");
        ret.append(", state='" + state + "'");
        ret.append(", selected='" + selected + "'");
        ret.append(", deleted='" + deleted + "'");
        ret.append(", version='" + version + "'");
        ret.append(", parentVersion='" + parentVersion + "'");
        ret.append(", resultSize='" + resultSize + "'");
        ret.append(", currentSignatureHash='" + currentSignatureHash + "'");
        ret.append(", previousSignatureHash='" + previousSignatureHash + "'");
        ret.append(", usns='" + Arrays.toString(usns) + "'");
        return ret.toString();
    }

}
