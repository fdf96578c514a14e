package com.welvolin.continuity.client.common.util;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells a day chooser which days have checkpoints; subclasses call
 * {@link #fireCheckpointsChanged()} when the checkpoints change.
 */
public abstract class AbstractCheckpointsDayChooserModel {

    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<Runnable>();

    public abstract boolean containsCheckpointFor(Calendar day);

    void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    protected void fireCheckpointsChanged() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }
}
