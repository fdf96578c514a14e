/*
 * Treats a file as modified whenever its lastModified time differs from the stored one, whether
 * earlier or later. File.lastModified gives 0 for a missing file.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.dao.dto.PathPL;

import java.io.File;

public class ModifiedByDate implements Modified {

    @Override
    public boolean isModified(final File file, final PathPL path) {
        if (path.getLastModified() != file.lastModified()) {
            return true;
        }
        return false;
    }

    @Override
    public long getLastModified(final File file) {
        return file.lastModified();
    }
}
