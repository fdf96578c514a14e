package com.welvolin.continuity.client.common.util;

import java.util.Calendar;

/**
 * Told which day was picked in a {@link CheckpointsDayChooser}, and whether it has checkpoints.
 */
public interface CheckpointsDayChooserListener {

    void checkpointsDaySelected(Calendar day);

    void emptyDaySelected(Calendar day);
}
