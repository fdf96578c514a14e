/*
 * A callback that gets each FileCheckpoint as ContainerDao reads its row.
 */
package com.welvolin.continuity.util.datahealth.container;

public interface FileCheckpointRowHandler {
    void handleRow(FileCheckpoint fileCheckpoint);
}
