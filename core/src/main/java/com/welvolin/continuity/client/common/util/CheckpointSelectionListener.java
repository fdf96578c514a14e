package com.welvolin.continuity.client.common.util;

/**
 * Told whether a usable checkpoint is selected.
 */
public interface CheckpointSelectionListener {

    void checkpointSelected(boolean selected);
}
