package com.welvolin.continuity.core.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A model that tells its listeners when it changes.
 */
public abstract class Model<L extends ModelListener> {

    private final List<L> listeners = new CopyOnWriteArrayList<L>();

    public void addModelListener(L listener) {
        listeners.add(listener);
    }

    /** Calls modelChanged(this) on every listener. */
    @SuppressWarnings("unchecked")
    protected void notifyModelListeners() {
        for (L listener : listeners) {
            listener.modelChanged(this);
        }
    }
}
