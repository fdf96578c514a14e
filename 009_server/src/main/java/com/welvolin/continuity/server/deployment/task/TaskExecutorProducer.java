package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.server.deployment.util.BlockThenRunPolicy;
import com.welvolin.continuity.server.deployment.util.Interruptible;
import com.welvolin.continuity.server.deployment.util.ShutdownUtil;
import com.welvolin.continuity.server.deployment.util.ThreadUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * The TaskExecutorProducer class is responsible for the task of producing
 * payloads from a list of DeploymentActivities, and put the payloads into a
 * blocking queue.
 *
 * The intention to use a blocking queue is to ensure that activities within the queue can be processed
 * immediately, while do not need to wait for the producer to produce all
 * activities first. This ensures that activity processing can be done
 * almost asynchronously once the producer has started working, but
 * enough items have been queued such that the consumer can process
 * enough items in the queue to keep the consumer busy.
 *
 * This thread is also not an ExecutorService per se, but it does use an ExecutorService to process the entire
 * payload list asynchronously, but does block if at any one time, the ExecutorService is maxed out.
 *
 */
public class TaskExecutorProducer {

	/** Diagnostic log4j logging. **/
	private static final Logger log = Logger.getLogger(TaskExecutorProducer.class);

	/** The executor threadPool which will do the actual IP scanning. **/
	private ExecutorService executorService;

	/** The listener to submit callbacks too. **/
	private TaskExecutorSubProcessListener listener;

	/** Targets queue. **/
	private LinkedBlockingQueue<Payload> payloads;

	/** Running lock. **/
	private final Semaphore lock = new Semaphore(1);

	/** Outstanding payloads to process. **/
	private final AtomicInteger outstanding = new AtomicInteger(0);

	/** Number of threads in the pool. **/
	private int poolSize = 32;

	/** Override the maximum scan ahead. **/
	private int scanAhead = 64;

	/** The cancelling lock. **/
	private final Semaphore cancellingLock = new Semaphore(1);

	/** The cancelled flag. **/
	private final AtomicBoolean cancelled = new AtomicBoolean(false);

	public TaskExecutorProducer(LinkedBlockingQueue<Payload> payloads,
			TaskExecutorSubProcessListener listener) {
		this.payloads = payloads;
		this.listener = listener;
	}

	/**
	 * Set the pool size for services that need to produce their detections.
	 * @param poolSize
	 */
	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	/**
	 * Set the amount of detections to scan ahead.
	 * @param scanAhead
	 */
	public void setScanAhead(int scanAhead) {
		this.scanAhead = scanAhead;
	}

	/**
	 * Starts the producer.
	 */
	public void start(List<DeploymentActivity> activities) {

		// A non-null executorService means a run is in progress, because finalise sets it back to
		// null.
		if (this.executorService != null) {
			throw new IllegalStateException(
					"An existing task executor producer still in progress.");
		}

		boolean locked = false;
		try {

			this.lock.acquire();
			locked = true;

			// Initialise.
			initialise();

			// Inform listeners we have started scanning.
			started();

			// Outstanding activities to process.
			outstanding.set(activities.size());
			if (activities.isEmpty()) {
				fireEndOfStream();
			}

			// Iterate around the activities for entire deployment activities execution.
			for (final DeploymentActivity activity : activities) {
				if (isCancelled()) {
					// The finally block still runs. isRunning is false once cancelled, so
					// waitUntilFinish returns at once.
					return;
				}
				// outstanding was set to the full list size before any task runs, so it cannot
				// reach zero early.
				executorService.execute(new Process(activity));
			}

		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			// handleError rethrows. The finally block runs first and still waits, shuts down and
			// releases the lock.
			handleError(e);
		} finally {
			// This waits until every Process has decremented outstanding, so the end-of-stream
			// payload is already queued unless the run was cancelled.
			if (locked) {
				waitUntilFinish();
				finalise();
				this.lock.release();
			}
		}

	}

	/**
	 * Returns true if the producer is cancelled.
	 * @return
	 */
	private boolean isCancelled() {
		return this.cancelled.get();
	}

	/**
	 * Returns true if the producer is running.
	 * @return
	 */
	public boolean isRunning() {

		if (isCancelled()) {
			return false;
		}

		// Running if the executor service is still set.
		final ExecutorService ex = executorService;
		if (ex != null) {
			// outstanding reaches zero only after the last Process has finished.
			return outstanding.get() > 0;
		}

		return false;
	}

	/**
	 * Initialises the TaskExecutorProducer.
	 */
	private void initialise() {

		// Create the executorService executorService.
		final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize,
				poolSize, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<>(scanAhead));
		// Tasks beyond poolSize running plus scanAhead queued go to this handler.
		threadPoolExecutor.setRejectedExecutionHandler(new BlockThenRunPolicy());
		this.executorService = threadPoolExecutor;

		// No outstanding references.
		outstanding.set(0);
	}

	/**
	 * Decrements the number of outstanding detections.
	 *
	 * @throws InterruptedException
	 */
	private synchronized void decrementOutstanding() throws InterruptedException {

		// Make sure that we cater for when propagating the end of stream message.
		final int remaining = this.outstanding.decrementAndGet();

		// decrementAndGet yields 0 for exactly one caller, so the end-of-stream payload is put
		// once. synchronized also keeps remaining-count callbacks in decrement order.
		log.debug("Remaining detections: " + remaining);

		// When all detections processed send in poison pill message.
		if (remaining == 0) {
			// Each Process puts its payload before decrementing, so the end-of-stream payload
			// always follows every real payload in the queue.
			fireEndOfStream();
		}

		// Update the number of remaining scans and send notification to any listeners.
		this.listener.onProducerRemainingCount(remaining);

	}

	/**
	 * Fires end of stream.
	 *
	 * @throws InterruptedException
	 */
	private void fireEndOfStream() throws InterruptedException {
		// Send out end of stream indication to all consuming threads so they
		// can quit when done with ASAP as possible.
		log.debug("Sending poison message...");
		// put waits for space if the shared queue is bounded.
		this.payloads.put(Payload.endOfStream());
	}

	/**
	 * Handle error - redirect to logging, then rethrow.
	 *
	 * @param e
	 * @throws RuntimeException
	 */
	private void handleError(Exception e) {

		error(e.getMessage(), e);

		// Unchecked exceptions are rethrown as they are. Checked ones are wrapped.
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new RuntimeException(e);
	}


	/**
	 * Required once the scanning has started.
	 */
	private void started() {
		listener.onProducerStart();
	}

	/**
	 * Wait until the producer is finished.
	 */
	private void waitUntilFinish() {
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
	 * Finalises the TaskExecutorProducer.
	 */
	private void finalise() {

		// Shutdown the Runnable service threadPool.
		ShutdownUtil.shutdown(executorService);
		// Clearing this lets the guard at the top of start accept a later run.
		executorService = null;
		// Indicate that the scanner has been finished.
		listener.onProducerFinish();

	}

	/**
	 * Write message to the log.
	 *
	 * @param message
	 * @param e
	 */
	private void error(String message, Exception e) {
		if (e != null) {
			log.error(message, e);
		} else {
			log.error(message);
		}
	}

	/**
	 * Cancel the scanner.
	 *
	 * @throws InterruptedException
	 */
	public void cancel() throws InterruptedException {

		log.debug("Cancelling Deployment Task Producer");

		// Acquire the cancelling lock.
		this.cancellingLock.acquire();
		try {

			// If cancelled already, then perform nothing further.
			if (isCancelled()) {
				return;
			}

			log.debug("Scanner cancelling");

			ShutdownUtil.shutdownNow(executorService);
			// Once set, isRunning is false and failed probes stop reporting onMachineNotDetected.
			this.cancelled.set(true);

			log.debug("Scanner cancelled");

		} finally {
			this.cancellingLock.release();
			log.debug("Deployment Task Producer cancelled");
		}

	}

	/**
	 * The Process class. Used to detect whether the end point of an activity
	 * is available and, if so, to queue the activity as a payload.
	 */
	private class Process implements Runnable {

		private DeploymentActivity activity;

		public Process(DeploymentActivity activity) {
			this.activity = activity;
		}

		public void run() {

			// This starts as null so the close in finally also covers a connect that failed.
			Socket socket = null;

			try {

				// Determine if the end point of the activity
				// is available.
				listener.onMachineDetecting(activity);

				// Note that we are technically not detecting using the ICMP protocol. We are
				// checking for TCP port 135 to be active.
				socket = new Socket(activity.getIpAddress(), 135);
				// Reaching this line means the TCP connect to port 135 succeeded, with no explicit
				// timeout. The socket is only a probe and is closed in finally.
				log.debug(String.format("End point detected %s", activity.getIpAddress()));

				listener.onMachineDetected(activity);

				// Finally, convert the detection into a payload.
				payloads.put(Payload.createPayload(activity));

			} catch (IOException e) {
				// Connect failures after cancel are expected from shutdownNow and are not reported
				// as undetected machines.
				if (!isCancelled()) {
					log.debug(String.format("End point NOT detected %s", activity.getIpAddress()));
					listener.onMachineNotDetected(activity);
				}
			} catch (InterruptedException e) {
				log.info("Scanning process interrupted");
				Thread.currentThread().interrupt();
			} finally {

				// Always close the socket if created.
				IOUtils.closeQuietly(socket);

				// This decrement runs for every activity, detected or not; otherwise outstanding
				// never reaches zero and the end-of-stream payload is never sent.
				try {
					// Always update the number of remaining scans.
					decrementOutstanding();
				} catch (InterruptedException e) {
					// Restore the interrupt flag.
					Thread.currentThread().interrupt();
				}

			}

		}

	}

}
