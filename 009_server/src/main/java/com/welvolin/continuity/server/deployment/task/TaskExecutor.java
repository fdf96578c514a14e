/*
 * Runs one deployment task at a time as a detection-then-deployment pipeline. execute() takes a
 * single-permit lock and marks the task running. It then starts a producer over the task's
 * unfinished activities and a consumer that deploys them, each on its own thread, joined by a
 * bounded payload queue. It polls until both stop, then completes or pauses the task, or marks it
 * failed on any error. Producer and consumer call back here to change each activity's state, save
 * it through the DAO and count outcomes, and cancel() stops both halves of the running task.
 */
package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.deployment.DeploymentDao;
import com.welvolin.continuity.server.deployment.TaskLifeCycleManager;
import com.welvolin.continuity.server.deployment.command.CommandExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class TaskExecutor implements TaskExecutorSubProcessListener
{

    private static final Logger log = Logger.getLogger(TaskExecutor.class);

    /**
     * Notified in registration order on start, end and failure of each task.
     */
    private List<TaskExecutorListener> listeners = new ArrayList<TaskExecutorListener>();

    /**
     * Has one permit that is held for all of execute, so a second caller blocks until the first
     * task ends; isRunning reads it.
     */
    private Semaphore executionLock = new Semaphore(1);

    /**
     * Built per run in doDetect and doExecute and nulled in cleanupResources; cancel reads them
     * from another thread.
     */
    private TaskExecutorConsumer taskExecutorConsumer;
    private TaskExecutorProducer taskExecutorProducer;

    /**
     * Per-run outcome counts, reset in start and logged in the summary. They are atomic because
     * callbacks arrive on the producer's and consumer's threads.
     */
    private AtomicInteger detectedEndPoints = new AtomicInteger(0);
    private AtomicInteger notDetectedEndPoints = new AtomicInteger(0);
    private AtomicInteger deployCompleted = new AtomicInteger(0);
    private AtomicInteger deployFailed = new AtomicInteger(0);

    /**
     * Makes concurrent cancel calls take turns, so producer and consumer are cancelled at most
     * once per run.
     */
    private Semaphore cancelLock = new Semaphore(1);
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Id of the task in progress, or -1 when idle; cancel compares against it.
     */
    private AtomicInteger deploymentTaskId = new AtomicInteger(-1);

    @Autowired
    private ServerContinuityConfiguration configuration;

    @Autowired
    private DeploymentDao deploymentDao;

    @Autowired
    private TaskLifeCycleManager taskLifeCycleManager;

    public TaskExecutor() {
    }

    @PostConstruct
    protected void init() {
        Assert.notNull(configuration,"The configuration must be specified.");
        Assert.notNull(deploymentDao,"The deployment dao must be specified.");
        Assert.notNull(taskLifeCycleManager,"The task lifecycle manager must be specified.");
    }

    public void execute(final DeploymentTask task) {

        try {
            // Blocks while another task runs. If interrupted while waiting, the interrupt flag is
            // restored and the task is not started, failed or cleaned up.
            executionLock.acquire();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }

        try {

            log.info("Task execution started - " + task.getTaskName());
            start(task);

            // A LinkedBlockingQueue rejects a capacity below 1 with IllegalArgumentException,
            // which the Throwable handler turns into a task failure.
            final LinkedBlockingQueue<Payload> payloads = new LinkedBlockingQueue<Payload>(configuration.getDeploymentProcessingLimit());
            // Both calls return at once after handing work to background threads;
            // waitUntilFinished is what blocks.
            doDetect(task, payloads);
            doExecute(task, payloads);

            waitUntilFinished();

            end(task);

            log.info("Task execution completed -" + task.getTaskName());
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        catch (Throwable e) {
            log.error(String.format("Task Execution failed for task %s", task.getTaskName()), e);
            failed(task, e);
        }
        finally {
            // Resets the run state before the lock is released, so the next execute builds a fresh
            // producer and consumer.
            cleanupResources();
            executionLock.release();
            log.info(String.format("Task Execution stopped - %s", task.getTaskName()));
        }
    }

    public boolean cancel(int id) {
        // Only the task now running can be cancelled. When idle the stored id is -1, so any real
        // task id returns false.
        if (id == deploymentTaskId.get()) {
            log.debug(String.format("Cancelling Task - %d", id));

            boolean lockHeld = false;
            try {
                cancelLock.acquire();
                lockHeld = true;
                // A second cancel in the same run returns true without cancelling again;
                // cleanupResources clears the flag.
                if (cancelled.get()) {
                    return true;
                }

                if (taskExecutorProducer != null) {
                    taskExecutorProducer.cancel();
                }

                if (taskExecutorConsumer != null) {
                    taskExecutorConsumer.cancel();
                }
                cancelled.set(true);
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            finally {
                if (lockHeld) {
                    cancelLock.release();
                }
                log.debug(String.format("Task Cancelling Completed - %d", id));
            }

            return true;

        } else {
            log.debug("Nothing to cancel as the current task has not been marked as cancelled : ID: " + id + " Current Task ID : "+deploymentTaskId.get());
        }

        return false;
    }

    public void addTaskExecutorListener(TaskExecutorListener listener) {
        listeners.add(listener);
    }

    public void removeTaskExecutorListener(TaskExecutorListener listener) {
        listeners.remove(listener);
    }

    private void doDetect(DeploymentTask task, LinkedBlockingQueue<Payload> payloads) {

        try
        {
            // Normally null here because cleanupResources clears it. Only the package-private
            // constructor can supply one in advance, and that one serves the first run only.
            if (taskExecutorProducer == null)
            {
                taskExecutorProducer = new TaskExecutorProducer(payloads, this);
                taskExecutorProducer.setPoolSize(configuration.getDeploymentDetectorPoolSize());
                taskExecutorProducer.setScanAhead(configuration.getDeploymentDetectorScanAhead());
            }

            final List<DeploymentActivity> activities = deploymentDao.listUnfinishedDeploymentActivities(task.getId());
            log.debug(String.format("Found '%s' activities to process ", activities.size()));
            // Uses a new single-thread executor per run. shutdown lets the submitted job finish
            // and then ends the thread, so nothing needs closing later.
            ExecutorService producerRunner = Executors.newSingleThreadExecutor();
            producerRunner.execute(new Runnable()
            {
                @Override public void run()
                {
                    taskExecutorProducer.start(activities);
                }
            });
            producerRunner.shutdown();
        }
        catch (DaoException e)
        {
            // The DAO failure is rethrown unchecked and ends the run as failed through execute's
            // Throwable handler.
            throw new RuntimeException("Unable to start detection", e);
        }
    }

    private void doExecute(final DeploymentTask task, LinkedBlockingQueue<Payload> payloads)
    {
        if (taskExecutorConsumer == null)
        {
            // The lifecycle manager builds the command executor from the task, once per consumer.
            CommandExecutor commandExecutor = taskLifeCycleManager.createCommandExecutor(task);

            taskExecutorConsumer = new TaskExecutorConsumer(payloads, commandExecutor, this);

            taskExecutorConsumer.setPoolSize(configuration.getDeploymentExecutorPoolSize());
            taskExecutorConsumer.setScanAhead(configuration.getDeploymentExecutorScanAhead());
            // The timeout is in milliseconds. The consumer is given the port of the notifications' protocol.
            taskExecutorConsumer.setCommandTimeout(configuration.getDeploymentTimeoutInMilliseconds());
            taskExecutorConsumer.setServerPort(configuration.isUsingSecureDeploymentNotifications() ? configuration.getSecurePort() : configuration.getUnsecurePort());
            taskExecutorConsumer.setUsingSecureDeploymentNotifications(configuration.isUsingSecureDeploymentNotifications());
        }

        ExecutorService consumerRunner = Executors.newSingleThreadExecutor();
        consumerRunner.execute(new Runnable()
        {
            @Override public void run()
            {
                taskExecutorConsumer.start(task);
            }
        });
        consumerRunner.shutdown();
    }

    private void start(DeploymentTask task)
    {
        // The id is set before the lifecycle call, so a cancel that arrives during startup already
        // matches.
        deploymentTaskId.getAndSet(task.getId());
        initialiseCounters();
        taskLifeCycleManager.run(task.getId());
        for (TaskExecutorListener listener : listeners) listener.onStart();
    }

    private void initialiseCounters() {
        detectedEndPoints.set(0);
        notDetectedEndPoints.set(0);
        deployCompleted.set(0);
        deployFailed.set(0);
    }

    private void end(DeploymentTask task) {
        // Reached only after both halves report not running.
        taskLifeCycleManager.completeOrPause(task.getId());
        for (TaskExecutorListener listener : listeners) listener.onEnd();
        logTaskSummary(task);
    }

    private void waitUntilFinished() throws InterruptedException
    {
        log.debug("Waiting for finish");

        boolean finished=false;
        while (!finished)
        {
            // Sleeps before each check, so even an instant run takes at least 500 ms. Both
            // producer and consumer must report not running.
            Thread.sleep(500l);
            finished = !taskExecutorConsumer.isRunning() &&
		            !taskExecutorProducer.isRunning();
        }

        log.debug("Finished");
    }

    private void failed(DeploymentTask task, Throwable e) {
        log.error("Task execution failed for task - "+task.getTaskName(), e);
        // The error's message, which may be null, is stored as the failure reason.
        taskLifeCycleManager.fail(task.getId(), e.getMessage());
        fireTaskFailureEvent(task, e);
    }

    private void logTaskSummary(DeploymentTask task) {
        log.info(String.format("Task Summary for task - %s", task.getTaskName()));
        log.info("----------------------------------");
        log.info(String.format("Detected End Points : %s", detectedEndPoints));
        log.info(String.format("Undetected End Points : %s", notDetectedEndPoints));
        log.info(String.format("Deployed End Points : %s", deployCompleted));
        log.info(String.format("Failed Deployment End Points : %s", deployFailed));
    }

    private void cleanupResources() {
        // Clearing the id makes cancel stop matching this task before the lock is released.
        deploymentTaskId.set(-1);
        cancelled.set(false);
        taskExecutorProducer = null;
        taskExecutorConsumer = null;
    }

    private void fireTaskFailureEvent(DeploymentTask task, Throwable e) {
        for (TaskExecutorListener listener : listeners) {
            listener.onTaskFailure(task, e);
        }
    }

    /**
     * Takes the activity's in-memory state as the expected one and compares it with a fresh DAO
     * read. The transition is allowed only if they match, so a state that another writer changed
     * after this copy was loaded is not overwritten. A null in-memory state always allows it.
     */
    protected boolean canTransition(DeploymentActivity activity)
    {
        DeploymentActivityState expectedState = activity.getActivityState();
        if (expectedState != null)
        {
            DeploymentActivity latestActivity = deploymentDao.retrieveDeploymentActivity(activity.getId());
            return latestActivity.getActivityState().equals(expectedState);
        }
        return true;
    }

    @Override public void onProducerStart()
    {
        log.info("Producer starting");
        for (TaskExecutorListener listener : listeners)
        {
        }
    }

    @Override public void onProducerFinish()
    {
        log.info("Producer finishing");
        for (TaskExecutorListener listener : listeners)
        {
        }
    }

    @Override public void onProducerError(Exception e)
    {
        for (TaskExecutorListener listener : listeners)
        {
        }
    }

    @Override public void onProducerRemainingCount(int remaining)
    {
        for (TaskExecutorListener listener : listeners)
        {
        }
    }

    @Override public void onMachineDetecting(DeploymentActivity activity)
    {
        // Changes the in-memory state first, then saves it.
        activity.detecting();
        updateDeploymentActivityStatus(activity);
    }

    @Override public void onMachineDetected(DeploymentActivity activity)
    {
        activity.detected();
        updateDeploymentActivityStatus(activity);
        detectedEndPoints.incrementAndGet();
    }

    @Override public void onMachineNotDetected(DeploymentActivity activity)
    {
        activity.notDetected();
        updateDeploymentActivityStatus(activity);
        notDetectedEndPoints.incrementAndGet();
    }

    @Override public void onDeploymentCompleted(DeploymentActivity activity)
    {
        if (canTransition(activity)) {
            activity.deploymentCompleted();
            updateDeploymentActivityStatus(activity);
        }
        // The completion count rises even when the stored state no longer matches and nothing is
        // saved.
        deployCompleted.incrementAndGet();
    }


    @Override public void onDeploymentFailed(DeploymentActivity activity, Long exitCode, String reason, String detail)
    {
        if (canTransition(activity)) {
            activity.deploymentFailed(exitCode, reason, detail);
            updateDeploymentActivityStatus(activity);
            // Unlike completion, a failure is counted only when it is actually saved.
            deployFailed.incrementAndGet();
        }
    }

    @Override public void onDeploymentFailed(DeploymentActivity activity, String reason, String detail) {
        // No exit code is known here, so null is passed on and stored.
        onDeploymentFailed(activity, null, reason, detail);
    }

    @Override public void onDeploying(DeploymentActivity activity)
    {
        activity.deploying();
        updateDeploymentActivityStatus(activity);
    }

    @Override public void onConsumerStart()
    {
        log.info("Consumer starting");
    }

    @Override public void onConsumerFinish()
    {
        log.info("Consumer finishing");
    }

    @Override public void onConsumerProcessedCount(int processed)
    {

    }

    @Override public void onConsumerError(Exception e)
    {

    }

    private void updateDeploymentActivityStatus(DeploymentActivity activity)
    {
        // Writes state, exit code, reason and detail together, so each state change also saves the
        // activity's current result fields.
        deploymentDao.updateDeploymentActivityStatus(activity.getId(), activity.getActivityState(), activity.getExitCode(), activity.getReason(), activity.getDetail());
    }

    TaskExecutor(DeploymentDao deploymentDao, TaskExecutorConsumer taskExecutorConsumer, TaskExecutorProducer taskExecutorProducer, TaskLifeCycleManager taskLifeCycleManager, ServerContinuityConfiguration configuration) {
        this.deploymentDao = deploymentDao;
        this.taskExecutorConsumer = taskExecutorConsumer;
        this.taskExecutorProducer = taskExecutorProducer;
        this.configuration = configuration;
        this.taskLifeCycleManager = taskLifeCycleManager;
    }


	/**
	 * @return true while a task is being executed
	 */
	public boolean isRunning() {
		// The lock is held from before start until after cleanup, so this is true for all of
		// execute, including listener calls.
		return executionLock.availablePermits() == 0;
	}


}
