package com.welvolin.continuity.server.request;

import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.user.support.account.AccountCache;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * This class represents an object that contains
 * a single thread for executing requests.  This object
 * is currently only used to clear/delete data.
 *
 */
@Component
public class RequestQueueExecutor {

    /**
     * Logging mechanism
     */
    protected static Logger log = Logger.getLogger(RequestQueueExecutor.class);

    /**
     * The account manager.
     * This cannot be null during execution.
     */
    private AccountManager accountManager;

    /**
     * The container manager.
     * This cannot be null during execution.
     */
    private ContainerManager containerManager;

    /**
     * A listener that is part of the process
     *
     * This cannot be null during execution.
     */
    private RequestQueueListener requestQueueListener;

    /**
     * The single threaded executor used to carry out
     * all queue requests
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The cache of users.
     *
     * This cannot be null during execution.
     */
    private AccountCache accountCache;

    /**
     * The system settings dao
     *
     * This cannot be null during execution
     */
    private SystemSettingsDao systemSettingsDao;

    /**
     * Performs configuration validation
     */
    @PostConstruct
    public void init() {
        // All five collaborators are required, because Clear uses each without null checks.
        Assert.notNull(accountManager, "The account manager must be specified.");
        Assert.notNull(containerManager, "The container manager must be specified.");
        Assert.notNull(requestQueueListener, "The request queue listener must be specified.");
        Assert.notNull(accountCache, "The account cache must be specified.");
        Assert.notNull(systemSettingsDao, "The system settings DAO must be specified");
    }

    @PreDestroy
    public void destroy() {
        // Blocks until the running and queued requests finish.
        shutdown();
    }

    /**
     * Sets the account manager.
     *
     * @param accountManager a non-null account manager
     */
    @Autowired
    public void setAccountManager(AccountManager accountManager) {
        Assert.notNull(accountManager, "The account manager must be specified.");
        this.accountManager = accountManager;
    }

    /**
     * Sets the container manager.
     *
     * @param containerManager a non-null container manager
     */
    @Autowired
    public void setContainerManager(ContainerManager containerManager) {
        Assert.notNull(containerManager, "The container manager must be specified.");
        this.containerManager = containerManager;
    }

    /**
     * Sets the request queue listener.
     *
     * @param requestQueueListener a non-null listener
     */
    @Autowired
    public void setRequestQueueListener(RequestQueueListener requestQueueListener) {
        Assert.notNull(requestQueueListener, "The request queue listener must be specified.");
        this.requestQueueListener = requestQueueListener;
    }

    /**
     * Sets the account cache
     *
     * @param accountCache a non-null account cache
     */
    @Autowired
    public void setAccountCache(AccountCache accountCache) {
        Assert.notNull(accountCache, "The account Cache must be specified.");
        this.accountCache = accountCache;
    }

    /**
     * Sets the system settings DAO
     * 
     * @param systemSettingsDao a non-null system settings DAO
     */
    @Autowired
    public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
        Assert.notNull(systemSettingsDao, "The system settings DAO must be specified.");
        this.systemSettingsDao = systemSettingsDao;
    }

    /**
     * Submits the item for execution.
     *
     * @param item the item to be executed
     */
    public void submit(RequestQueue.Item item) {
        // Invalid items are dropped silently without a listener call, so their rows stay pending.
        assert executor != null;

        //if the item is in bad state, then return
        if ((item == null) ||
         (item.user == null) ||
         (item.user.getUserID() <= 0) ||
         (item.user.getUsername() == null) ||
         (item.user.getUsername().trim().length() == 0) ||
         (item.request == null)) {
            return;
        }

        // A single worker thread runs requests one at a time in submission order.
        switch (item.request) {
            case CLEAR:
                executor.submit(new Clear(item));
                break;
            case DELETE:
                // DELETE also runs Clear, which picks removal or clearing from item.request.
                executor.submit(new Clear(item));
                break;
            default:
                //intentional do nothing
        }
    }

    /**
     * Marks a request as having been completed
     *
     * @param item the request item
     */
    private void completed(RequestQueue.Item item) {

        if (requestQueueListener != null) {
            requestQueueListener.completed(item);
        }
    }

    /**
     * Marks a request as not completed.
     *
     * @param item     the item
     * @param exception an exception that may detail why something did not complete
     */
    private void failed(RequestQueue.Item item, Exception exception) {

        // getMessage may be null. Falling back to toString keeps the stored reason non-null.
        failed(item, exception.getMessage() == null ? exception.toString() : exception.getMessage());
    }

    /**
     * Marks a request as not completed.
     *
     * @param item   the item
     * @param message a optional message as to why it did not complete
     */
    private void failed(RequestQueue.Item item, String message) {

        if (requestQueueListener != null) {
            requestQueueListener.failed(item, message);
        }
    }

    /**
     * Shuts down this executor.
     */
    protected void shutdown() {
        if (executor == null) {
            return;
        }

        // Already queued tasks still run after shutdown, and only new submissions are refused.
        executor.shutdown();

        boolean terminated = false;
        while (!terminated) {
            try {
                // Polls every 100 ms with no overall timeout. An interrupt calls shutdownNow but
                // the loop keeps waiting until the worker ends.
                terminated = executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * Clears/deletes a user's data contained within a user container
     */
    private class Clear implements Runnable {

        private RequestQueue.Item item;

        public Clear(RequestQueue.Item item) {
            assert item != null;
            this.item = item;
        }

        public void run() {
            try {
                if ((item.request != RequestQueue.REQUEST.DELETE) &&
                 (item.request != RequestQueue.REQUEST.CLEAR)) {
                    fail("An unknown request '%s' was received.", item.request);
                    return;
                }

                // The account must exist, have a clearing request, and not be cleared yet. Any
                // failed check ends the item with no retry.
                AccountInfo accountInfo = accountManager.getAccountInfoNoCache(item.user);
                if (accountInfo == null) {
                    fail("The user with id '%s' and username '%s' was not found",
                     item.user.getUserID(), item.user.getUsername());
                    return;
                }

                //get the account info and ensure the request is valid
                if (!accountInfo.getAccountClearing().isRequested()) {
                    fail("The user container for the user with id '%s' and username '%s' has not requested that the account be cleared or deleted.",
                     item.user.getUserID(), item.user.getUsername());
                    return;
                }

                //if it has already been cleared, then we cannot clear it again
                if (accountInfo.getAccountClearing().isCleared()) {
                    fail("The user container for the user with id '%s' and username '%s' has already been cleared.",
                     item.user.getUserID(), item.user.getUsername());
                    return;
                }

                // Any other request value was already rejected above, so the default branch never
                // runs.
                switch (item.request) {
                    case CLEAR:
                        FileProtectionStore.clearFileProtectionStore(
                          new UserInfo(item.user.getUserID(), item.user.getUsername()), containerManager);
                        break;
                    case DELETE:
                        FileProtectionStore.removeFileProtectionStore(
                          new UserInfo(item.user.getUserID(), item.user.getUsername()), containerManager);
                        break;
                    default:
                        //intentional do nothing
                }

                // The data is removed first, then usage is zeroed and the account is marked
                // cleared. After that the cache entry is dropped so later reads see the new state,
                // and only then is the item completed. If a step throws, the item goes to failed
                // and may retry. If the account was already marked cleared, that retry fails the
                // isCleared check for good.
                accountManager.setAccountUsed(item.user, new StoredFileTotal(0L, 0L));
                accountManager.markAccountCleared(item.user);

                accountCache.remove(item.user.getUserID());
                // Sets the "users.cleared" setting to "true" after every successful request.
                systemSettingsDao.save("users.cleared", Boolean.toString(true));
                completed(item);
            } catch (Exception x) {
                // A ContainerException is logged as its message only, and other exceptions through
                // log.error.
                if (x instanceof ContainerException) {
                    //don't print stack trace
                    log.warn(x.getMessage());
                } else {
                    log.error(x);
                }
                failed(item, x);
            }
        }

        /**
         * Called when a failure is detected.
         *
         * @param format the message format that describes the error
         * @param args   the arguments in a list
         */
        private void fail(String format, Object... args) {
            // Every argument is formatted with %s, so numbers and enums print through toString.
            String message = String.format(format, args);
            log.warn(message);

            // A copy with an allowed retry count of 0 makes RequestQueue.failed record the failure
            // at once instead of retrying. The original item's count is left unchanged.
            RequestQueue.Item unrecoverableFailedItem = new RequestQueue.Item(item.ID, item.user, item.request, 0);
            failed(unrecoverableFailedItem, message);
        }
    }
}
