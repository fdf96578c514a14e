package com.welvolin.continuity.server.deployment;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Delays task installation based on the number of active sessions and using the count of the previous window to
 * spread the download tasks.
 * <p/>
 * <p>
 * If the number of active sessions is below a certain threshold there is no delay. If the number of active
 * sessions is above the threshold we use a 10 second window and count the number of download sessions in that
 * window. We spread the sessions using a random factor between 0 and the spread, scaled by the count of the
 * previous window.
 */
public class DelaySpreadCalculator implements DelayCalculator {

    private static final boolean TRACE = true;
    private static final long WINDOW = 10 * 1000; // 10 second window.
    private static final int SPREAD = 12;
    private static final double UPPER_THRESHOLD_PERCENTAGE = 20.0; // Delays only apply within this top percentage of the maximum sessions.
    private Random random = new Random();
    private volatile long currentSlot;
    private volatile long prevCount;
    private AtomicLong count = new AtomicLong(0);
    private boolean firstSlot = false;
    protected Map<Long, Map<String, Long>> counters = new ConcurrentHashMap<>();


    /**
     * Calculates the delay based on the previous window's count and number of active sessions.
     * <pre>
     *  NOTE:
     *  =====
     *  The counter window is in milliseconds and not in seconds
     * </pre>
     * @param attempts                      The number of attempts that this task has been considered for delaying.
     * @param taskSessionsInProgress        The number of active download sessions.
     * @param maximumSessions               The maximum number of sessions that can be active at the given time.
     * @return The number of miliseconds to delay by.
     */
    @Override
    public long calculateDelay(Integer attempts, long taskSessionsInProgress, long maximumSessions) {

        // Example: with 100 maximum sessions the limit is 100 * 0.8 = 80, so fewer than 80
        // sessions gives no delay.
        if (taskSessionsInProgress < maximumSessions * ((100 - UPPER_THRESHOLD_PERCENTAGE) / 100)) {
            return 0;
        }

        // Start of the current 10-second window, e.g. 1,234,567 ms gives 1,230,000.
        long slot = (long) Math.floor(System.currentTimeMillis() / WINDOW) * WINDOW;

        // Manage the slots.
        if (slot != currentSlot) {
            // firstSlot is true only when leaving the initial currentSlot of 0, so it holds for
            // the whole first window ever seen. prevCount is the number of calls in the window
            // just ended.
            this.firstSlot = currentSlot == 0;
            this.prevCount = count.get();
            this.currentSlot = slot;
            // Start a new window.
            count.set(0);
        }

        long delay = 0;
        long count = this.count.incrementAndGet();
        // Uniform in 0..12 inclusive.
        long spread = random.nextInt(SPREAD + 1);

        // Only consider a delay after the first window. First window always downloads within the first window.
        if (!firstSlot) {
            // Example: the 3rd call in a window, spread 6 and 9 calls in the previous window give
            // 3 * 10000 * 6 / 9 = 20000 ms. A previous count of 0 is treated as 1.
            delay = (count * WINDOW * spread) / ((prevCount == 0) ? 1 :  prevCount);
        }

        // Per-window figures keyed by slot start. Each call overwrites them, so the last call in a
        // window wins.
        Map<String, Long> data = new ConcurrentHashMap<>();
        Map<String, Long> known = counters.putIfAbsent(slot, data);
        if (known != null) {
            data = known;
        }
        // Only the current window's figures are kept.
        counters.keySet().retainAll(Collections.singleton(slot));

        data.put("counter", count);
        data.put("window", WINDOW);
        data.put("spread", spread);
        data.put("average", prevCount);
        data.put("delay", delay);

        return delay;
    }
}
