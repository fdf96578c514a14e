package com.welvolin.continuity.server.request;

import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * This class is used to handle requests that have
 * been requested and must be processed.
 */
@Component
public class RequestQueue {
    /**
     * Logging mechanism
     */
    protected static final Logger log = Logger.getLogger(RequestQueue.class);

    /**
     * The request queue DAO
     */
    private RequestQueueDao requestQueueDao = null;
    /**
     * The executor which should handle each item.
     * This can be null.
     */
    private RequestQueueExecutor requestQueueExecutor = null;
    /**
     * The number of times execution should be retried on failure
     */
    private long retryCount = -1; //retry forever

    /**
     * Performs configuration validation
     */
    public void init() {
        // Both collaborators must be set before refresh, which resubmits rows left pending from an
        // earlier run.
        Assert.notNull(requestQueueDao, "The request queue dao must be specified.");
        Assert.notNull(requestQueueExecutor, "The request queue executor must be specified.");

        refresh();
    }

    /**
     * Sets the DAO to be used for persisting data between stopping/starting.
     *
     * @param requestQueueDao
     */
    @Autowired
    public void setRequestQueueDao(RequestQueueDao requestQueueDao) {
        Assert.notNull(requestQueueDao, "The request queue dao must be specified.");
        this.requestQueueDao = requestQueueDao;
    }

    /**
     * Sets the request queue executor
     *
     * @param requestQueueExecutor the executor
     */
    @Autowired
    public void setRequestQueueExecutor(RequestQueueExecutor requestQueueExecutor) {
        Assert.notNull(requestQueueExecutor, "The request queue executor must be specified.");
        this.requestQueueExecutor = requestQueueExecutor;
    }

    /**
     * Set the number of times attempting to retry failed requests
     * @param retryCount
     */
    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Appends a new request.
     * The request is only submitted to the request executor if
     * the data was successfully append to the database.
     *
     * @param user    a user whose information identifies the request
     * @param request the request to be made
     */
    public void add(UserInfo user, REQUEST request)
     throws Exception {

        // Invalid input is dropped silently: no row is written and no exception is thrown.
        if ((user == null) ||
         (user.getUserID() <= 0) ||
         (user.getUsername() == null) ||
         (user.getUsername().trim().length() == 0) ||
         (request == null)) {
            return;
        }

        // The row is written before submission so the request survives a restart. A result of -1
        // means the DAO rejected the input or returned no generated key, and then nothing is
        // submitted.
        int ID = requestQueueDao.append(user.getUserID(), user.getUsername(), request.request());
        if ((requestQueueExecutor != null) && (ID != -1)) {
            Item item = new Item(ID, user, request, retryCount);
            // The first attempt counts toward the limit. With retryCount 3 the item runs once
            // here, failed allows two more attempts, and the third failure is recorded.
            item.incrementCount();
            requestQueueExecutor.submit(item);
        }
    }

    /**
     * Returns the next pending request.
     * This call will return null if there is no pending request
     * or an error occurred.
     *
     * @return a request item, or null if there is none
     */
    public Item pending() {
        try {
            // next returns the lowest-ID row with no Completed time. An unknown request string
            // gives the item a null request.
            RequestQueueDao.Record record = requestQueueDao.next();
            if (record == null) {
                return null;
            }
            return new Item(
             record.ID,
             new UserInfo(record.userID, record.userName),
             REQUEST.get(record.request), retryCount);
        } catch (Exception x) {
            // Errors are only logged and come back as null, so a caller cannot tell a failure from
            // an empty queue.
            log.error(x);
        }

        return null;
    }

    /**
     * Marks a request as completed.
     *
     * @param item the request item
     */
    public void completed(Item item) {
        if (item == null) {
            return;
        }

        try {
            requestQueueDao.completed(item.ID);
        } catch (SQLException x) {
            log.error(x);
        }
    }

    /**
     * Marks a request as not completed
     *
     * @param item   the request item
     * @param error a string representation of the error encountered
     */
    public void failed(Item item, String error) {
        if (item == null) {
            return;
        }

        // If the executor is not null, then we add new item
        // to the executor.  If the executor is null
        // then we mark the item as incomplete.
        if (requestQueueExecutor != null) {
            // A negative limit retries forever. An item with a limit of 0, as built by the
            // executor's fail, is recorded as failed at once.
            if(item.canRetry()) {
                item.incrementCount();
                // With unlimited retries only every fifth attempt is logged, which keeps the log
                // bounded.
                if(item.getAllowedRetries() == -1 && item.getRetryCount() % 5 == 0 ) {
                    log.info("Retrying request: " + item + " retry(" + item.getRetryCount() + ")");
                } else if(item.getAllowedRetries() >= 0 ) {
                    log.info("Retrying request: " + item + " retry(" + item.getRetryCount() + ")");
                }
                try {
                    // The delay grows with the attempt count: the 4th attempt waits 4 seconds.
                    // When reached from a running Clear task, this sleeps the executor's single
                    // worker, so every queued request waits too. An interrupt is ignored and the
                    // item is resubmitted early.
                    Thread.sleep(item.getRetryCount() * 1000);
                } catch (InterruptedException e) {
                    //ignore
                }
                requestQueueExecutor.submit(item);
            } else {
                log.error("Failed executing request: " + item);
                // Recording the failure sets Completed, so the row leaves the pending set and is
                // not reloaded at startup.
                recordFailed(item, error);
            }
        } else {
            recordFailed(item, error);
        }
    }

    /**
     * Loads all pending items in the request queue.
     * Called at startup from init.
     */
    private void refresh() {
        ResultSetIterator<RequestQueueDao.Record> ix = null;
        try {
            // if the executor is present then the items contained
            // in the pending queue are added to the executor.
            if (requestQueueExecutor != null) {
                // The iterator holds an open statement and result set, so the finally block must
                // close it even on error.
                ix = requestQueueDao.pending();
                while (ix.hasNext()) {
                    RequestQueueDao.Record record = ix.next();
                    // Items reloaded here start at count 0, unlike in add, so with retryCount 3
                    // they get four attempts.
                    Item item = new Item(record.ID, new UserInfo(record.userID, record.userName), REQUEST.get(record.request), retryCount);
                    requestQueueExecutor.submit(item);
                }
            }
        } catch (Exception x) {
            log.error(x);
        } finally {
            ResultSetIterator.close(ix);
        }
    }

    /**
     * Records the item as failed
     *
     * @param item   the item
     * @param error the error encountered
     */
    private void recordFailed(Item item, String error) {
        try {
            requestQueueDao.failed(item.ID, error);
        } catch (SQLException x) {
            log.error(x);
        }
    }

    /**
     * Represents a request queue item
     */
    public static class Item {

        /**
         * count is the number of attempts made so far, and retryCount is the limit, where a
         * negative value means unlimited.
         */
        public int ID;
        public UserInfo user;
        public REQUEST request;
        private long count = 0;
        private long retryCount = -1; 

        /**
         * Constructor
         *
         * @param ID        the ID of the entry in the database
         * @param user      the user information
         * @param request   the request information
         * @param retryCount the number of retries allowed
         */
        public Item(int ID, UserInfo user, REQUEST request, long retryCount) {
            this.ID = ID;
            this.user = user;
            this.request = request;
            this.retryCount = retryCount;
        }

        /**
         * Returns the number of allowed retries.
         * @return number of retries allowed
         */
        public synchronized long getAllowedRetries() {
            return this.retryCount;
        }

        /**
         * Gets the retry count. This value
         * represents the number of times this entry
         * has been attempted to be executed.
         * @return the retry count
         */
        public synchronized long getRetryCount() {
            return this.count;
        }

        /**
         * Increment the retry count
         */
        public synchronized void incrementCount() {
            this.count++;
        }

        /**
         * Determine if the request can be retried again.
         * @return true if it can be retried, otherwise false
         */
        public synchronized boolean canRetry() {
            if(retryCount < 0) {
                return true;
            } else {
                return count < retryCount;
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return "Request item (" + ID + "): " + request.name() +
             " user: " + user + " retries-allowed: " + retryCount + " retries: " + count;
        }
    }

    /**
     * An enumeration of known request events
     * that may occur
     */
    public enum REQUEST {
        /**
         * These strings are what the Request column stores. Changing one leaves existing rows
         * unmatched by get.
         */
        CLEAR("clear"), DELETE("delete");

        private String request;

        /**
         * Converts the java string enum into friendly request
         *
         * @param string the request string, e.g., clear
         * @return the request or null if it does not exist
         */
        public static REQUEST get(String string) {
            for (REQUEST rq : REQUEST.values()) {
                // Matching uses the stored lowercase string, not the enum name. Null or unknown
                // input returns null.
                if (rq.request.equals(string)) {
                    return rq;
                }
            }
            return null;
        }

        /**
         * Constructor
         *
         * @param request the string representation of the request
         */
        REQUEST(String request) {
            this.request = request;
        }

        /**
         * Gets the string representation of this request
         *
         * @return the string
         */
        public String request() {
            return this.request;
        }
    }
}
