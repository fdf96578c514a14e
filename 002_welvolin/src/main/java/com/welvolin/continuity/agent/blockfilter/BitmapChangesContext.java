/*
 * Holds, for one path, the bitmap changes, the USN array and a flag saying whether a VSS file was
 * used, and decides whether the changes can be used. verify passes only when the flag is set, usns
 * is non-null and the BitmapChanges object accepts the drive letter and the usns. getChangeBitmap
 * then yields that path's bitmap.
 */
package com.welvolin.continuity.agent.blockfilter;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import org.springframework.util.Assert;

public class BitmapChangesContext {

    private String path;
    private BitmapChanges bitmapChanges;
    private long [] usns;
    private boolean vssFileUsed;

    public BitmapChangesContext(String path, BitmapChanges bitmapChanges, long [] usns) {
        Assert.notNull(path, "Path may not be null");
        this.path = path;
        this.bitmapChanges = bitmapChanges;
        this.usns = usns;
    }

    public boolean verify() {
        if(!isVssFileUsed()) {
            return false;
        }
        if(!isFileJournalScanned()) {
            return false;
        }
        if(bitmapChanges == null || !bitmapChanges.verify(getDriveLetter(), getUsns())) {
            return false;
        }
        return true;
    }

    private char getDriveLetter() {
        // Uses the first character as the drive letter, so the path "C:\data" gives 'C'. An empty
        // path makes charAt throw StringIndexOutOfBoundsException.
        return path.charAt(0);
    }

    public ChangeBitmap getChangeBitmap() {
        // Unlike verify, there is no null check on bitmapChanges here, so this is called after
        // verify succeeded or with non-null changes.
        ChangeBitmap bitmap = bitmapChanges.bitmap(path);
        // A bitmap without changes is turned into null, so callers get one value for both "no
        // bitmap" and "nothing changed".
        if(bitmap != null && !bitmap.hasChanges()) {
            bitmap = null;
        }
        return bitmap;
    }

    public String getPath() { return path; }
    public BitmapChanges getBitmapChanges() { return bitmapChanges; }
    public long [] getUsns() { return usns; }

    public boolean isVssFileUsed() { return vssFileUsed; }
    public void setVssFileUsed(boolean vssFileUsed) { this.vssFileUsed = vssFileUsed; }
    
    public boolean isFileJournalScanned() {
        if(usns != null) {
            return true;
        }
        return false;
    }
}
