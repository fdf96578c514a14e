package com.welvolin.continuity.agent.util.concurrent;

import java.util.concurrent.Executor;

/**
 * Runs each task in a new daemon thread of its own.
 */
public class ThreadPerTaskExecutor implements Executor {

    public void execute(Runnable task) {
        Thread thread = new Thread(task, "ThreadPerTaskExecutor-" + task.getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }
}
