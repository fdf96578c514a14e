package com.welvolin.continuity.server.request;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * A request queue listener implementation.
 *
 */
@Component
public class RequestQueueListenerImpl implements RequestQueueListener {

    /**
     * RequestQueue, its executor and this listener refer to each other in a cycle. Setter
     * injection lets Spring build the cycle.
     */
    private RequestQueue requestQueue;

    /**
     * Performs configuration validation
     */
    public void init() {
        Assert.notNull(requestQueue, "The request queue must be specified.");
    }

    /**
     * Sets the request queue.
     * A non-null value is required.
     *
     * @param requestQueue a non-null request queue
     */
    @Autowired
    public void setRequestQueue(RequestQueue requestQueue) {
        Assert.notNull(requestQueue, "The request queue must be specified.");
        this.requestQueue = requestQueue;
    }

    /* (non-Javadoc)
      * @see com.welvolin.continuity.server.request.RequestQueueListener#completed(RequestQueue.Item)
      */
    public void completed(RequestQueue.Item item) {

        // RequestQueue.completed ignores a null item and only logs SQL errors.
        requestQueue.completed(item);
    }

    /* (non-Javadoc)
      * @see com.welvolin.continuity.server.request.RequestQueueListener#failed(RequestQueue.Item, String)
      */
    public void failed(RequestQueue.Item item, String message) {

        // RequestQueue.failed may sleep and resubmit on the calling thread before returning.
        requestQueue.failed(item, message);
    }
}
