package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.server.deployment.command.CommandException;
import com.welvolin.continuity.server.deployment.command.CommandExecutor;
import com.welvolin.continuity.server.deployment.command.DeploymentCommand;
import com.welvolin.continuity.server.deployment.util.BlockThenRunPolicy;
import com.welvolin.continuity.server.deployment.util.Interruptible;
import com.welvolin.continuity.server.deployment.util.ShutdownUtil;
import com.welvolin.continuity.server.deployment.util.ThreadUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The TaskExecutorConsumer class is responsible for the task of consuming
 * DeploymentActivities from a blockingQueue of payloads, and upon consuming activities,
 * will deploy them to the target machines for which the activities are
 * associated with.
 *
 * The consumer leaves its consuming loop once the end of stream (poison pill) payload
 * has been received, and then waits until all submitted payloads have been processed.
 *
 * This thread is not an ExecutorService per se, but it does use an ExecutorService to process the entire
 * payload list asynchronously, but does block if at any one time, the ExecutorService is maxed out.
 *
 */
public class TaskExecutorConsumer {

	/** Diagnostic log4j logging. **/
	private static final Logger log = Logger.getLogger(TaskExecutorConsumer.class);

	/** Queued payloads. **/
	private LinkedBlockingQueue<Payload> payloads;

	/** The command executor. **/
	private CommandExecutor commandExecutor;

	/** The listener to submit callbacks too. **/
	private TaskExecutorSubProcessListener listener;

	/** Number of threads in the pool. **/
	private int poolSize = 32;

	/** Override the maximum scan ahead. **/
	private int scanAhead = 64;

	/** The Web port for the notification endpoint. **/
	private int serverPort = 8080;

	/** Are we using https for deployment notifications. **/
	private boolean usingSecureDeploymentNotifications = true;

	/** The thread pool which will do the actual calling. **/
	private ExecutorService executorService;

	/** The running lock. **/
	private final Semaphore runningLock = new Semaphore(1);

	/** Number of submitted payloads. **/
	private final AtomicInteger submitted = new AtomicInteger(0);

	/** Number of completed payloads. **/
	private final AtomicInteger processed = new AtomicInteger(0);

	/** If we are at the end of the stream. **/
	@SuppressWarnings("CdiInjectionPointsInspection")
	private AtomicBoolean endOfStream = new AtomicBoolean(false);

	/** The cancelling lock. **/
	private final Semaphore cancellingLock = new Semaphore(1);

	/** The cancelled flag. **/
	private final AtomicBoolean cancelled = new AtomicBoolean(false);

	public TaskExecutorConsumer(LinkedBlockingQueue<Payload> payloads,
			CommandExecutor commandExecutor, TaskExecutorSubProcessListener listener) {
		this.payloads = payloads;
		this.commandExecutor = commandExecutor;
		this.listener = listener;
	}

	/**
	 * Set the pool size for the executor consumer service.
	 * @param poolSize
	 */
	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	/**
	 * Set the amount of activities to scan ahead.
	 * @param scanAhead
	 */
	public void setScanAhead(int scanAhead) {
		this.scanAhead = scanAhead;
	}

	/**
	 * Set the deployment timeout.
	 * @param timeout
	 */
	public void setCommandTimeout(int timeout) {
		this.commandExecutor.setTimeout(timeout);
	}

	/**
	 * Set the server port for deployment notification callback.
	 * @param serverPort
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * Set if we are using a secure SSl connection for deployment notifications.
	 * @param usingSecureDeploymentNotifications
	 */
	public void setUsingSecureDeploymentNotifications(boolean usingSecureDeploymentNotifications) {
		this.usingSecureDeploymentNotifications = usingSecureDeploymentNotifications;
	}

	/**
	 * Starts the consumer.
	 */
	@SuppressWarnings("ThrowCaughtLocally")
	public void start(DeploymentTask task) {

		// A non-null executorService means a run is in progress, because finalise sets it back to
		// null. This check happens before runningLock is acquired.
		if (this.executorService != null) {
			throw new IllegalStateException(
					"An existing task executor consumer still in progress.");
		}

		boolean locked = false;
		try {

			// Only one start runs at a time. The lock is released in finally, after finalise has
			// waited for every submitted payload.
			runningLock.acquire();
			locked = true;
			initialise();

			// Iterate around the payload queue for all hosts while
			// processing all detected payloads. The end of the payload
			// stream will be indicated by the poison pill payload.
			while (!endOfStream.get() && !isCancelled()) {

				// Drain the queue, submitting each ready payload to the
				// ExecutorService pool until the end of stream payload arrives.
				Payload payload;
				// poll returns null at once when the queue is empty, so the outer loop keeps
				// polling until the end-of-stream payload arrives or the consumer is cancelled.
				while ((payload = this.payloads.poll()) != null && !isCancelled()) {
					// The end-of-stream payload is neither executed nor counted, so submitted
					// counts only real activities.
					if (payload.isEndOfStream()) {
						this.endOfStream.set(true);
						log.debug("Poison message received...");
						break;
					}
					// ThreadPoolExecutor hands a task to the rejection handler only when all
					// poolSize threads are busy and scanAhead tasks are queued. With the defaults
					// that is 32 + 64 = 96 payloads in flight.
					this.executorService.execute(new Process(payload));
					// This is counted after execute, so processed may briefly exceed submitted.
					// isRunning stays true meanwhile because endOfStream is still false.
					this.submitted.incrementAndGet();
				}

			}

		} catch (InterruptedException e) {

			handleError(e);

			// Ensure shutdown is performed.
			if (executorService != null && !executorService.isShutdown()) {
				// shutdownNow interrupts payloads that are still deploying.
				executorService.shutdownNow();
			}

			// Restore the interrupt flag.
			Thread.currentThread().interrupt();

		} catch (Exception e) {

			handleError(e);

			// Ensure shutdown is performed.
			if (executorService != null && !executorService.isShutdown()) {
				executorService.shutdownNow();
			}
			this.cancelled.set(true);

			// The finally block still runs finalise and releases runningLock before this rethrow
			// completes.
			throw e;

		} finally {
			// finalise returns only when isRunning is false: either end of stream was reached and
			// every submitted payload was processed, or the consumer was cancelled.
			if (locked) {
				finalise();
				runningLock.release();
			}
		}
	}

	/**
	 * Returns true if cancelled, else false.
	 * @return
	 */
	private boolean isCancelled() {
		return this.cancelled.get();
	}

	/**
	 * Returns true if running, else false.
	 * @return
	 */
	public boolean isRunning() {

		// Cancelling overrides the counters, so a cancelled consumer reports not running even
		// while tasks are outstanding.
		if (isCancelled()) {
			return false;
		}

		// Running until the end of stream has been reached and all
		// submitted payloads have been processed.
		return !allPayloadsSubmitted() || !allPayloadsProcessed();
	}

	/**
	 * Initialise the TaskExecutorConsumer.
	 */
	private void initialise() {

		// Tell listeners we have started the executorService process.
		listener.onConsumerStart();

		// Create the executorService executorService.
		final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize,
				poolSize, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<>(scanAhead));
		// Tasks that overflow the bounded scanAhead queue go to this handler, not to the default
		// AbortPolicy.
		threadPoolExecutor.setRejectedExecutionHandler(new BlockThenRunPolicy());
		executorService = threadPoolExecutor;

		// The counters are reset for each run, so the processed == submitted check only compares
		// payloads from this run.
		this.processed.set(0);
		this.submitted.set(0);
		this.endOfStream.set(false);
	}

	/**
	 * Finalise the TaskExecutorConsumer.
	 */
	private void finalise() {
		log.debug("Consumer closing");
		// The following ensures that all submitted payloads have been processed before
		// any shutdown takes place.
		waitUntilFinished();
		ShutdownUtil.shutdown(executorService);
		// Clearing this lets the guard at the top of start accept a later run.
		executorService = null;
		log.debug("Consumer closed - Processed #activities = " + this.processed.get());
		// This is called after the pool is shut down, so no onConsumerProcessedCount callback from
		// this run can follow it.
		listener.onConsumerFinish();
	}

	/**
	 * This method will wait until all payloads have been processed.
	 */
	private void waitUntilFinished() {

		// The check is repeated every 500 ms. Interruptible.call may throw InterruptedException,
		// which this method does not declare, so the sleep goes through ThreadUtil.
		boolean finished = false;
		do {

			// Get our finished state.
			finished = !isRunning();

			// If not finished yet, then sleep a little to be kind before
			// re-checking.
			if (!finished) {

				ThreadUtil.resetInterruptFlagWhen(new Interruptible<Void>() {
					@Override
					public Void call() throws InterruptedException {
						Thread.sleep(500);
						return null;
					}
				});

			}

		} while (!finished);

	}

	/**
	 * Returns true if all payloads have been processed, else false.
	 *
	 * @return
	 */
	private boolean allPayloadsProcessed() {
		// This is only meaningful together with allPayloadsSubmitted: before end of stream more
		// payloads may still be submitted.
		return this.processed.get() == this.submitted.get();
	}

	/**
	 * Returns true if all payloads have been submitted.
	 *
	 * @return
	 */
	private boolean allPayloadsSubmitted() {
		// Submission is complete only once the end-of-stream payload has been taken from the
		// queue.
		return this.endOfStream.get();
	}

	/**
	 * Handle error - redirect to logging.
	 *
	 * @param e
	 */
	private void handleError(Exception e) {
		String message = e.getMessage();
		log.error(message, e);
	}

	/**
	 * Cancel the consumer.
	 *
	 * @throws InterruptedException
	 */
	public void cancel() throws InterruptedException {

		log.debug("Cancelling Deployment Task Consumer");

		// Acquire the cancelling lock.
		this.cancellingLock.acquire();
		try {

			// If cancelled already, then perform nothing further.
			if (isCancelled()) {
				return;
			}

			log.debug("Deployer cancelling");

			ShutdownUtil.shutdownNow(executorService);
			// Once set, isRunning is false, so finalise stops waiting for tasks that shutdownNow
			// interrupted.
			this.cancelled.set(true);

			log.debug("Deployer cancelled");

		} finally {
			this.cancellingLock.release();
			log.debug("Deployment Task Consumer Cancelled");
		}

	}

	/**
	 * The Process class. Used to process activities from the payloads queue,
	 * and send over a secure channel the Continuity agent to the remote
	 * host, if the end point has been detected.
	 */
	private class Process implements Runnable {

		private Payload payload;

		public Process(Payload payload) {
			this.payload = payload;
		}

		public void run() {

			// This starts as null so the catch block can report "unknown" when getActivity itself
			// throws.
			DeploymentActivity activity = null;
			try {

				// Get the activity to deploy.
				activity = payload.getActivity();
				log.debug("Starting to consume activity - " + activity.getIpAddress());

				// TODO - Optimise the following so it is not built for each activity.
				DeploymentCommand deploymentCommand = DeploymentCommand.builder()
						.withWebHostAndPort(getHost(), serverPort)
						.usingSecureDeploymentNotifications(usingSecureDeploymentNotifications)
						.forActivity(activity)
						.build();

				listener.onDeploying(activity);
				commandExecutor.execute(deploymentCommand);
				// This is reached only if execute returned without throwing, so each activity gets
				// either this callback or onDeploymentFailed, not both.
				listener.onDeploymentCompleted(activity);
				log.debug("Successfully deployed to machine - " + activity.getIpAddress());

			} catch (Exception e) {

				String reason = String.format("Error deploying to machine '%s'.", activity != null
						? activity.getIpAddress() : "unknown");
				String detail = e.getMessage();
				log.warn(String.format("%s\nCause:\n%s", reason, detail), e);
				// Only a CommandException carries an exit code. Any other failure uses the
				// overload without one.
				if (e instanceof CommandException) {
					final CommandException commandException = (CommandException) e;
					long exitCode = commandException.getErrorCode();
					listener.onDeploymentFailed(activity, exitCode, reason, detail);
				}
				else {
					listener.onDeploymentFailed(activity, reason, detail);
				}

			} finally {

				// This is counted in finally so failed deployments count too; otherwise processed
				// would never reach submitted and finalise would keep waiting.
				processed.incrementAndGet();

				// After cancel, no further progress counts are sent.
				if (!isCancelled()) {
					// Send the number of processed payloads to any listeners.
					listener.onConsumerProcessedCount(processed.get());
				}
			}

		}

	}

	private String getHost() {
		try {
			// This runs for every activity. The checked exception is wrapped, so a lookup failure
			// surfaces in run's catch block as a failed deployment.
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

}
