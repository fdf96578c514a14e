package com.welvolin.continuity.core.util;

/**
 * Something whose work can be stopped from another thread.
 */
public interface Abortable {

    void abort();
}
