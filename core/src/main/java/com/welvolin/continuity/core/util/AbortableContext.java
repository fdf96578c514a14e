package com.welvolin.continuity.core.util;

/**
 * Tells work in progress whether it has been aborted.
 */
public interface AbortableContext {

    boolean isAborted();
}
