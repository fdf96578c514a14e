// Stand-in for the Windows block-filter driver off Windows, over the code's MockBlockChanges.
package com.welvolin.continuity.agent.service.blockfilter;

import com.welvolin.blockdelta.bitmaps.mock.MockBlockChanges;
import com.welvolin.util.ntfschangejournal.win32.fs.FsChangeJournal;

import java.io.IOException;
import java.util.BitSet;
import java.util.Map;

/**
 * Block changes off Windows, where there is no block filter driver: the code's MockBlockChanges
 * watches, for each drive letter, the folder that the change journal over the local file system
 * maps it to, and names the drive by its letter in the bitmaps.
 */
class LocalBlockChanges extends MockBlockChanges {

    @Override
    protected String device(String drive) {
        return drive;
    }

    @Override
    protected void scan(String drive, Map<String, BitSet> changed) throws IOException {
        String folder = FsChangeJournal.folder(drive);
        if (folder == null) {
            throw new IOException("No folder for drive " + drive);
        }
        super.scan(folder, changed);
    }
}
