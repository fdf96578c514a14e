/*
 * Holds one row's column values for the DAO layer and pairs each column field with a Modified flag
 * that its setter raises, so callers can tell which columns have been assigned since the flags
 * were last cleared. Getters return the stored values directly. The setXModified methods let
 * callers raise or clear a flag without touching its value. The usns array is the one column with
 * extra handling: its setter caps the array length, and the array can be turned into bytes through
 * SystemUtil. Equality and hashing cover both values and flags, while toString and createPk use
 * values only.
 */
package com.welvolin.continuity.agent.dao.dto;

import com.welvolin.continuity.client.common.util.SystemUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class BackupListPL implements Serializable {
    
    /**
     * Static, so it is not part of the serialized state; only setUsns uses it, to report a
     * rejected array.
     */
    private static final Logger log = Logger.getLogger(BackupListPL.class);

    private long id;
    /**
     * This flag and every other Modified flag except usnsModified start false, so a new object
     * reports those columns as unassigned until their setters run.
     */
    private boolean idModified = false;

    private long idPath;
    private boolean idPathModified = false;

    private long idCheckpoint;
    private boolean idCheckpointModified = false;

    private int state;
    private boolean stateModified = false;

    private int version;
    private boolean versionModified = false;

    private int parentVersion;
    private boolean parentVersionModified = false;

    private boolean newFile;
    private boolean newFileModified = false;

    private long size;
    private boolean sizeModified = false;

    private long resultSize;
    private boolean resultSizeModified = false;

    private String currentSignatureHash;
    private boolean currentSignatureHashModified = false;

    private String previousSignatureHash;
    private boolean previousSignatureHashModified = false;

    private long[] usns;
    /**
     * Unlike every other flag, this one starts true, so a new object reports usns as modified
     * before setUsns is ever called, and equals and hashCode see that difference.
     */
    private boolean usnsModified = true;


    /**
     * Get the id column value.
     */
    public long getId() {
        return id;
    }

    /**
     * Set the id column value.
     */
    public void setId(long id) {
        this.id = id;
        // The flag is raised even when the new value equals the old one, so it records that the
        // setter ran, not that the value changed.
        setIdModified(true);
    }

    /**
     * Passing false clears the flag and leaves id as it is; passing true marks id as assigned
     * without giving it a new value.
     */
    public void setIdModified(boolean idModified) {
        this.idModified = idModified;
    }

    public boolean isIdModified() {
        return idModified;
    }

    /**
     * Get the idPath column value.
     */
    public long getIdPath() {
        return idPath;
    }

    /**
     * Set the idPath column value.
     */
    public void setIdPath(long idPath) {
        this.idPath = idPath;
        setIdPathModified(true);
    }

    public void setIdPathModified(boolean idPathModified) {
        this.idPathModified = idPathModified;
    }

    public boolean isIdPathModified() {
        return idPathModified;
    }

    /**
     * Get the idCheckpoint column value.
     */
    public long getIdCheckpoint() {
        return idCheckpoint;
    }

    /**
     * Set the idCheckpoint column value.
     */
    public void setIdCheckpoint(long idCheckpoint) {
        this.idCheckpoint = idCheckpoint;
        setIdCheckpointModified(true);
    }

    public void setIdCheckpointModified(boolean idCheckpointModified) {
        this.idCheckpointModified = idCheckpointModified;
    }

    public boolean isIdCheckpointModified() {
        return idCheckpointModified;
    }

    /**
     * Get the state column value.
     */
    public int getState() {
        return state;
    }

    /**
     * Set the state column value.
     */
    public void setState(int state) {
        this.state = state;
        setStateModified(true);
    }

    public void setStateModified(boolean stateModified) {
        this.stateModified = stateModified;
    }

    public boolean isStateModified() {
        return stateModified;
    }

    /**
     * Get the version column value.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Set the version column value.
     */
    public void setVersion(int version) {
        this.version = version;
        setVersionModified(true);
    }

    public void setVersionModified(boolean versionModified) {
        this.versionModified = versionModified;
    }

    public boolean isVersionModified() {
        return versionModified;
    }

    /**
     * Get the parentVersion column value.
     */
    public int getParentVersion() {
        return parentVersion;
    }

    /**
     * Set the parentVersion column value.
     */
    public void setParentVersion(int parentVersion) {
        this.parentVersion = parentVersion;
        setParentVersionModified(true);
    }

    public void setParentVersionModified(boolean parentVersionModified) {
        this.parentVersionModified = parentVersionModified;
    }

    public boolean isParentVersionModified() {
        return parentVersionModified;
    }

    /**
     * Get the newFile column value.
     */
    public boolean isNewFile() {
        return newFile;
    }

    /**
     * Set the newFile column value.
     */
    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
        setNewFileModified(true);
    }

    public void setNewFileModified(boolean newFileModified) {
        this.newFileModified = newFileModified;
    }

    public boolean isNewFileModified() {
        return newFileModified;
    }

    /**
     * Get the size column value.
     */
    public long getSize() {
        return size;
    }

    /**
     * Set the size column value.
     */
    public void setSize(long size) {
        this.size = size;
        setSizeModified(true);
    }

    public void setSizeModified(boolean sizeModified) {
        this.sizeModified = sizeModified;
    }

    public boolean isSizeModified() {
        return sizeModified;
    }

    /**
     * Get the resultSize column value.
     */
    public long getResultSize() {
        return resultSize;
    }

    /**
     * Set the resultSize column value.
     */
    public void setResultSize(long resultSize) {
        this.resultSize = resultSize;
        setResultSizeModified(true);
    }

    public void setResultSizeModified(boolean resultSizeModified) {
        this.resultSizeModified = resultSizeModified;
    }

    public boolean isResultSizeModified() {
        return resultSizeModified;
    }

    /**
     * Get the currentSignatureHash column value.
     */
    public String getCurrentSignatureHash() {
        return currentSignatureHash;
    }

    /**
     * Set the currentSignatureHash column value.
     */
    public void setCurrentSignatureHash(String currentSignatureHash) {
        this.currentSignatureHash = currentSignatureHash;
        setCurrentSignatureHashModified(true);
    }

    public boolean isCurrentSignatureHashModified() {
        return currentSignatureHashModified;
    }

    public void setCurrentSignatureHashModified(boolean currentSignatureHashModified) {
        this.currentSignatureHashModified = currentSignatureHashModified;
    }

    /**
     * Get the previousSignatureHash column value.
     */
    public String getPreviousSignatureHash() {
        return previousSignatureHash;
    }

    /**
     * Set the previousSignatureHash column value.
     */
    public void setPreviousSignatureHash(String previousSignatureHash) {
        this.previousSignatureHash = previousSignatureHash;
        setPreviousSignatureHashModified(true);
    }

    public boolean isPreviousSignatureHashModified() {
        return previousSignatureHashModified;
    }

    public void setPreviousSignatureHashModified(boolean previousSignatureHashModified) {
        this.previousSignatureHashModified = previousSignatureHashModified;
    }

    /**
     * Get the usns column value.
     */
    public long[] getUsns() {
        return usns;
    }

    /**
     * 15 * 8 + 4 = 124, the largest array length setUsns accepts.
     */
    private static final int MAX_USN_COUNT = 15 * 8 + 4;

    /**
     * Set the usns column value.
     */
    public void setUsns(long[] usns) {
        // A 125-element array fails this check: the warning is logged and the method returns,
        // leaving both usns and usnsModified as they were, while a 124-element array passes. The
        // argument must be non-null, because its length is read before anything else.
        if (usns.length > MAX_USN_COUNT) {
            log.warn(String.format("Attempted to set a USN count of '%s', but limited to a max of '%s', " +
                    "omitted setting USNs", usns.length, MAX_USN_COUNT));
            return;
        }
        // The caller's array is stored by reference, so later changes to its elements show through
        // getUsns, equals, hashCode and toString.
        this.usns = usns;
        // This line is reached only when the length check passes, so a rejected array never raises
        // the flag.
        setUsnsModified(true);
    }

    /**
     * Get the usns column value as a byte array
     */
    public byte[] getUsnsBytes() throws IOException {
        // Returns null instead of serializing when no array is set; otherwise the conversion is
        // delegated to SystemUtil.getBytesForObject, and any IOException from it passes to the
        // caller.
        if (usns != null) {
            return SystemUtil.getBytesForObject(usns);
        }
        return null;
    }

    public boolean isUsnsModified() {
        return usnsModified;
    }

    public void setUsnsModified(boolean usnsModified) {
        this.usnsModified = usnsModified;
    }

    /**
     * Two objects are equal only if every column value matches and, for every column, the
     * Modified flag matches too. The same values reached through a different set of setter calls
     * can therefore compare unequal.
     */
    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }

        if (_other == this) {
            return true;
        }

        // instanceof also admits subclasses; the null case was already answered above.
        if (!(_other instanceof BackupListPL)) {
            return false;
        }

        final BackupListPL _cast = (BackupListPL) _other;
        // Fields are compared in declaration order, each value followed by its flag, and the
        // method returns false at the first mismatch.
        if (id != _cast.id) {
            return false;
        }

        // Flags take part in equality. An object after setId(5) and one with id 5 whose flag was
        // then cleared with setIdModified(false) compare unequal.
        if (idModified != _cast.idModified) {
            return false;
        }

        if (idPath != _cast.idPath) {
            return false;
        }

        if (idPathModified != _cast.idPathModified) {
            return false;
        }

        if (idCheckpoint != _cast.idCheckpoint) {
            return false;
        }

        if (idCheckpointModified != _cast.idCheckpointModified) {
            return false;
        }

        if (state != _cast.state) {
            return false;
        }

        if (stateModified != _cast.stateModified) {
            return false;
        }

        if (version != _cast.version) {
            return false;
        }

        if (versionModified != _cast.versionModified) {
            return false;
        }

        if (parentVersion != _cast.parentVersion) {
            return false;
        }

        if (parentVersionModified != _cast.parentVersionModified) {
            return false;
        }

        if (newFile != _cast.newFile) {
            return false;
        }

        if (newFileModified != _cast.newFileModified) {
            return false;
        }

        if (size != _cast.size) {
            return false;
        }

        if (sizeModified != _cast.sizeModified) {
            return false;
        }

        if (resultSize != _cast.resultSize) {
            return false;
        }

        if (resultSizeModified != _cast.resultSizeModified) {
            return false;
        }

        // Null-safe comparison: two null hashes match, and a null hash never matches a non-null
        // one.
        if (currentSignatureHash == null ? _cast.currentSignatureHash != null
                : !currentSignatureHash.equals(_cast.currentSignatureHash)) {
            return false;
        }

        if (currentSignatureHashModified != _cast.currentSignatureHashModified) {
            return false;
        }

        if (previousSignatureHash == null ? _cast.previousSignatureHash != null
                : !previousSignatureHash.equals(_cast.previousSignatureHash)) {
            return false;
        }

        if (previousSignatureHashModified != _cast.previousSignatureHashModified) {
            return false;
        }

        // Arrays.equals compares element by element, so two distinct arrays with the same contents
        // match, and two null arrays also match.
        if (!Arrays.equals(usns, _cast.usns)) {
            return false;
        }

        if (usnsModified != _cast.usnsModified) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Starts at 0 and folds in each field in the same order equals checks them, as 29 *
        // running + field, so objects that compare equal always get equal codes.
        int _hashCode = 0;
        // A long is folded into an int by XOR of its high and low halves: id = 0x100000002 gives 1
        // ^ 2 = 3.
        _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (idPath ^ (idPath >>> 32));
        _hashCode = 29 * _hashCode + (idPathModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (idCheckpoint ^ (idCheckpoint >>> 32));
        _hashCode = 29 * _hashCode + (idCheckpointModified ? 1 : 0);
        _hashCode = 29 * _hashCode + state;
        _hashCode = 29 * _hashCode + (stateModified ? 1 : 0);
        _hashCode = 29 * _hashCode + version;
        _hashCode = 29 * _hashCode + (versionModified ? 1 : 0);
        _hashCode = 29 * _hashCode + parentVersion;
        _hashCode = 29 * _hashCode + (parentVersionModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (newFile ? 1 : 0);
        _hashCode = 29 * _hashCode + (newFileModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (size ^ (size >>> 32));
        _hashCode = 29 * _hashCode + (sizeModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (resultSize ^ (resultSize >>> 32));
        _hashCode = 29 * _hashCode + (resultSizeModified ? 1 : 0);
        // A null hash skips this step instead of adding 0, so the running value is not multiplied
        // by 29 here. Two objects that both hold null skip it in the same way, so they still hash
        // alike.
        if (currentSignatureHash != null) {
            _hashCode = 29 * _hashCode + currentSignatureHash.hashCode();
        }

        _hashCode = 29 * _hashCode + (currentSignatureHashModified ? 1 : 0);
        if (previousSignatureHash != null) {
            _hashCode = 29 * _hashCode + previousSignatureHash.hashCode();
        }

        _hashCode = 29 * _hashCode + (previousSignatureHashModified ? 1 : 0);
        if (usns != null) {
            // Arrays.hashCode is content-based, which matches the Arrays.equals used in equals.
            _hashCode = 29 * _hashCode + Arrays.hashCode(usns);
        }

        _hashCode = 29 * _hashCode + (usnsModified ? 1 : 0);
        // Overflow in the repeated multiplications wraps around, and the result is still
        // deterministic for the same field values.
        return _hashCode;
    }

    /**
     * Generate a primary key object for this object.
     */
    public BackupListPLPk createPk() {
        // Only id is carried into the key, and the key's idNull keeps its default of false.
        return new BackupListPLPk(id);
    }

    public String toString() {
        // Lists column values only. No Modified flag is printed, so two objects that compare
        // unequal can print identically.
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent.dao.dto.BackupListPL: ");
        ret.append("id='" + id + "'");
        ret.append(", idPath='" + idPath + "'");
        ret.append(", idCheckpoint='" + idCheckpoint + "'");
        ret.append(", state='" + state + "'");
        ret.append(", version='" + version + "'");
        ret.append(", parentVersion='" + parentVersion + "'");
        ret.append(", newFile='" + newFile + "'");
        ret.append(", size='" + size + "'");
        ret.append(", resultSize='" + resultSize + "'");
        ret.append(", currentSignatureHash='" + currentSignatureHash + "'");
        ret.append(", previousSignatureHash='" + previousSignatureHash + "'");
        // Arrays.toString prints each element, or null when no array is set.
        ret.append(", usns='" + Arrays.toString(usns) + "'");
        return ret.toString();
    }
}
