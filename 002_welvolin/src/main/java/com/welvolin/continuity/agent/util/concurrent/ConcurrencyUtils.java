package com.welvolin.continuity.agent.util.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class ConcurrencyUtils {

    private static final Logger log = Logger.getLogger(ConcurrencyUtils.class);

    private ConcurrencyUtils() {
    }

    /**
     * Submits the tasks, in order, and returns their futures in the same order.
     */
    public static <T> List<Future<T>> submitTasks(ExecutorService executor, Callable<T>... tasks) {
        List<Future<T>> futures = new ArrayList<Future<T>>();
        for (Callable<T> task : tasks) {
            futures.add(executor.submit(task));
        }
        return futures;
    }

    /**
     * Waits for every task to end. A task's failure is logged and does not stop the wait for the
     * others; an interrupt stops the wait and keeps the thread's interrupted status.
     */
    public static <T> void waitFor(List<Future<T>> futures) {
        for (Future<T> future : futures) {
            try {
                future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                log.warn("Background task failed", e.getCause());
            }
        }
    }
}
