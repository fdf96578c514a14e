package com.welvolin.continuity.agent.process;

/**
 * A {@code Process} capable of executing synchronously (i.e. not on a separate
 * thread) and designed to be generic &#150; that is not associated with any
 * implementation details.
 * 
 * @param <T> The expected type of keys in this {@code Process}
 */
public interface SynchronousProcess<T extends ProcessKey> extends Process {

    /**
     * T ties the keys accepted by initialize, get, set and containsKey to a single key type.
     */
    void initialize(ProcessParameters<T> parameters);

    @Override
    void execute();

    boolean hasError();

    Exception getException();

    Object get(T key);

    void set(T key, Object object);

    boolean containsKey(T key);
}
