package com.welvolin.continuity.util.datahealth.schedule;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gate shared by the scan's worker threads: while paused (idle period), a worker waits in
 * {@link #awaitResume()} before it starts its next container.
 */
public class IdleLock {

	private final ReentrantLock lock = new ReentrantLock();
	private final Condition resumed = lock.newCondition();
	private boolean paused;

	public void pause() {
		lock.lock();
		try {
			paused = true;
		} finally {
			lock.unlock();
		}
	}

	public void resume() {
		lock.lock();
		try {
			paused = false;
			resumed.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public void awaitResume() throws InterruptedException {
		lock.lock();
		try {
			while (paused) {
				resumed.await();
			}
		} finally {
			lock.unlock();
		}
	}
}
