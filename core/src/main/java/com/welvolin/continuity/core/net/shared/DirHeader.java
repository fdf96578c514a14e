package com.welvolin.continuity.core.net.shared;

/**
 * A backed-up folder: its path (or the path below a special folder) and the checkpoint it
 * belongs to.
 */
public interface DirHeader {

    String getDirectory();

    String getSpecialFolder();

    CheckPoint getCheckpoint();
}
