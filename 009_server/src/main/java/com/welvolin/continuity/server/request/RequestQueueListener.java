package com.welvolin.continuity.server.request;

/**
 * Listener notified when a request completes or fails.
 *
 */
public interface RequestQueueListener {

    /**
     * Marks a request as having been completed
     *
     * @param item the request item
     */
    void completed(RequestQueue.Item item);

    /**
     * Marks a request as not completed.
     *
     * @param item   the item
     * @param message a optional message as to why it did not complete
     */
    void failed(RequestQueue.Item item, String message);
}
