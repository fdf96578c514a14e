package com.welvolin.continuity.core.util;

/**
 * Told when a model it listens to has changed.
 */
public interface ModelListener<M> {

    void modelChanged(M model);
}
