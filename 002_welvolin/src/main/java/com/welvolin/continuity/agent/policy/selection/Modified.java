/*
 * Strategy that decides whether a file differs from its stored path record and reports the file's
 * modification time.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.dao.dto.PathPL;

import java.io.File;

public interface Modified {

    public boolean isModified(File file, PathPL path);
    public long getLastModified(File file);
}
