/*
 * Runs deployment tasks one at a time on a single background thread that starts when the Spring
 * context is refreshed. Before starting that thread it asks the DAO to transition tasks still
 * marked as running. The thread asks the DAO for the next eligible task as of now, and then either
 * runs that task synchronously through the task executor or expires it through the lifecycle
 * manager; it sleeps when no task is returned. Cancels from other threads go to the executor and
 * are remembered so the loop skips that id, and stop() sets a shared flag and interrupts the
 * thread.
 */
package com.welvolin.continuity.server.deployment.scheduling;

import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.server.deployment.DeploymentDao;
import com.welvolin.continuity.server.deployment.TaskLifeCycleManager;
import com.welvolin.continuity.server.deployment.task.TaskExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class TaskScheduler implements ApplicationListener {

    private static final Logger log = Logger.getLogger(TaskScheduler.class);

    private static final long DEFAULT_TASK_WAIT_PERIOD_BETWEEN_SUBSEQUENT_RUNS = TimeUnit.MINUTES.toSeconds(60);

    private TaskSchedulerThread schedulerThread;

    /**
     * Shared with the inner thread; once true, the poll loop exits at its next check.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * Poll interval in milliseconds, used when no task is eligible or an expiry fails. The
     * default is one minute.
     */
    private long sleepTime = TimeUnit.MINUTES.toMillis(1);

    @Autowired
    private TaskExecutor taskExecutor;

    @Autowired
    private DeploymentDao deploymentDao;

    @Autowired
    private TaskLifeCycleManager taskLifeCycleManager;

    public TaskScheduler() {
    }

    /**
     * Sets the three collaborators directly instead of by injection; init() checks them only when
     * the container calls it.
     */
    protected TaskScheduler(TaskExecutor taskExecutor, DeploymentDao deploymentDao, TaskLifeCycleManager taskLifeCycleManager) {
        this.taskExecutor = taskExecutor;
        this.deploymentDao = deploymentDao;
        this.taskLifeCycleManager = taskLifeCycleManager;
    }

    @PostConstruct
    public void init() {
        Assert.notNull(taskExecutor, "The task executor must be specified.");
        Assert.notNull(deploymentDao, "The deployment dao must be specified.");
        Assert.notNull(taskLifeCycleManager, "The task lifecycle manager must be specified.");
    }

    /**
     * As a raw listener it receives every application event, and only context refreshes act. Each
     * refresh repeats the DAO transition, but the null check in startSchedulerThread keeps it to
     * one thread.
     */
    @Override public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ContextRefreshedEvent) {
            transitionAnyPreviouslyRunningTasks();
            startSchedulerThread();
        }
    }

    private void transitionAnyPreviouslyRunningTasks() {
        deploymentDao.transitionAnyPreviouslyRunningTasks();
    }

    private void startSchedulerThread() {
        if (schedulerThread == null) {
            schedulerThread = new TaskSchedulerThread();
            schedulerThread.start();
        }
    }

    @PreDestroy
    public void stop() {
        // The flag is set before the interrupt, so a sleep that is cut short sees it and the loop
        // ends instead of polling again.
        stopped.set(true);

        if (schedulerThread != null) {
            schedulerThread.interrupt();
        }
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void cancelTask(int id) {
        log.debug("Cancelling Task on Task Scheduler");
        // Needs a prior context refresh, since schedulerThread is null until then.
        schedulerThread.cancelTask(id);
    }

    private class TaskSchedulerThread extends Thread {

        /**
         * Only the most recently cancelled id is kept; -1 means none, and a later cancel replaces
         * it.
         */
        private AtomicInteger cancelTaskId = new AtomicInteger(-1);
        private AtomicBoolean isBusy = new AtomicBoolean(false);

        public void run() {
            while (!stopped.get()) {
                // Polls with the current time. After a task runs, is expired or is skipped, the
                // loop polls again at once. It sleeps when nothing is returned or an expiry fails.
                DeploymentTask deploymentTask = deploymentDao.getNextEligibleTask(getNextRunningDate());
                if (deploymentTask != null) {
                    /**
                     * Skip a task that has been marked as cancelled
                     */
                    if (cancelTaskId.get() != deploymentTask.getId()) {

                        if (!deploymentTask.isExpired()) {
                            log.debug(String.format("Running Task: %s", deploymentTask.getTaskName()));
                            runTask(deploymentTask);
                        } else {
                            expireDeploymentTask(deploymentTask);
                        }
                    }
                } else {
                    sleepThread();
                }
            }
        }

        private void runTask(DeploymentTask deploymentTask) {
            if (!isBusy.get()) {
                isBusy.getAndSet(true);
                log.info(String.format("Starting task %s", deploymentTask.getTaskName()));
                // execute returns only after detection and deployment finish, fail or are
                // interrupted, so no other task is polled meanwhile; the flag is cleared
                // afterwards.
                taskExecutor.execute(deploymentTask);
                isBusy.getAndSet(false);
            }
        }

        /**
         * Runs on the caller's thread. The id is stored first so the loop skips it on later polls,
         * and the executor's cancel reports whether that id is the task now running.
         */
        public void cancelTask(int id) {
            cancelTaskId.getAndSet(id);
            boolean isSameTask = taskExecutor.cancel(id);
            if (isSameTask) {

                /**
                 * Wait till current run is completed
                 */
                do {
                    // Polls every 500 ms until the executor's lock is free, so the caller returns
                    // only after the cancelled run has stopped. Interrupts are ignored and the
                    // wait goes on.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // Do nothing
                    }
                } while (taskExecutor.isRunning());
            }
        }

        private void sleepThread() {
            try {

                // An interrupt from stop() ends the sleep early. The interrupt flag is not
                // restored, and the loop relies on the stopped flag instead.
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // Do nothing
            }
        }

        /**
         * The exception is logged and the thread sleeps before the next poll, so the scheduler
         * thread keeps running.
         */
        private void expireDeploymentTask(DeploymentTask deploymentTask) {
            try {
                taskLifeCycleManager.expire(deploymentTask.getId());
            } catch (Exception e) {
                log.error("Could not expire task " + deploymentTask.getTaskName(), e);
                sleepThread();
            }
        }

    }

    private Date getNextRunningDate() {
        // Same instant as new Date(): the current time in the default zone, used as the poll time.
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

}
