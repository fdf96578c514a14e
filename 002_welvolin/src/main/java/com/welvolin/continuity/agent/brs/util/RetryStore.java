package com.welvolin.continuity.agent.brs.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Counts the attempts made for each item and queues the items to try again, up to a limit of
 * retries per item.
 */
public class RetryStore<T> implements Iterator<T> {

    private final int maxRetries;

    private final Map<T, Integer> retries = new HashMap<T, Integer>();

    private final Deque<T> pending = new ArrayDeque<T>();

    public RetryStore(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Records one more retry of the item and queues it; false, and nothing queued, once the item
     * has had all its retries.
     */
    public boolean retry(T item) {
        int count = getRetryCount(item) + 1;
        if (count > maxRetries) {
            return false;
        }
        retries.put(item, count);
        pending.remove(item);
        pending.addLast(item);
        return true;
    }

    /**
     * The retries recorded for the item, 0 for none.
     */
    public int getRetryCount(T item) {
        Integer count = retries.get(item);
        return count == null ? 0 : count;
    }

    public boolean hasNext() {
        return !pending.isEmpty();
    }

    /**
     * The next queued item; its count stays until it is removed.
     */
    public T next() {
        return pending.removeFirst();
    }

    /**
     * Forgets the item: it succeeded or failed for good.
     */
    public void remove(T item) {
        retries.remove(item);
        pending.remove(item);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
