package com.welvolin.continuity.util.datahealth.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.ScanIdleEnableEvent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The scan pauses inside the idle periods: IdleManager turns the clock into events, and the pool
 * holds its tasks while the lock is paused.
 */
public class IdleTest {

	private final List<Object> events = new ArrayList<Object>();

	@Subscribe
	public void idle(ScanIdleEnableEvent event) {
		events.add(event);
	}

	@Test
	public void idlePeriodsMustBeValid() {
		String[][] bad = { { "1-5", "" }, { "", "1-5" }, { "1-7", "22-25" }, { "0", "1" }, { "1,2a", "1" }, { "1-2-3", "1" } };
		for (String[] periods : bad) {
			try {
				new IdleManager(new EventBus(), config(periods[0], periods[1]), true);
				fail(periods[0] + " / " + periods[1]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void insideTheIdlePeriodTheScanPauses() {
		EventBus eventBus = new EventBus();
		eventBus.register(this);
		new IdleManager(eventBus, config("2-6", "0-23"), true).run();
		new IdleManager(eventBus, config("1,7", "0-23"), true).run();
		// exactly one of weekdays and weekend holds today
		assertEquals(1, events.size());
	}

	@Test
	public void pausedPoolHoldsItsTasks() throws Exception {
		IdleLock lock = new IdleLock();
		IdleThreadPoolExecutor pool = new IdleThreadPoolExecutor(1, lock);
		final CountDownLatch ran = new CountDownLatch(1);
		lock.pause();
		pool.submit(new Runnable() {
			@Override
			public void run() {
				ran.countDown();
			}
		});
		assertFalse(ran.await(300, TimeUnit.MILLISECONDS));
		lock.resume();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		pool.shutdown();
	}

	private static Config config(String days, String hours) {
		Config config = new Config("store");
		config.setIdlePeriodDaysExpression(days);
		config.setIdlePeriodHoursExpression(hours);
		return config;
	}
}
