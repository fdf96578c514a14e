package com.welvolin.continuity.util.datahealth.schedule;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed-size pool whose workers hold back each new task while the {@link IdleLock} is paused.
 */
public class IdleThreadPoolExecutor extends ThreadPoolExecutor {

	private final IdleLock idleLock;

	public IdleThreadPoolExecutor(int threads, IdleLock idleLock) {
		super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		this.idleLock = idleLock;
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable task) {
		super.beforeExecute(thread, task);
		try {
			idleLock.awaitResume();
		} catch (InterruptedException e) {
			thread.interrupt();
		}
	}
}
