package com.welvolin.blockdelta.rsync.signature;

/**
 * Provides a value that is only computed when it is requested.
 *
 * @param <T>
 */
public interface Lazy<T> {
    /**
     * Called in this package only after the weak digest matches.
     */
    public T value();
}
