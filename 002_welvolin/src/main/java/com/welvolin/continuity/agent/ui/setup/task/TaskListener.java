package com.welvolin.continuity.agent.ui.setup.task;

/**
 * Listen to progress of setup task execution.
 */
public interface TaskListener {

    /**
     * Listen to each task that executes.
     * @param task the task that executed.
     */
    void taskExecuted(Task task);

    /**
     * Simple log message.
     * @param message the messsage
     */
    void onMessage(String message);

    /**
     * Percentage of the task that is completed.
     * @param percentage the percentage of the task that has completed.
     */
    void setPercentageCompleted(int percentage);

    /**
     * Notification that the task has completed.
     * @param task that was completed.
     */
    void taskCompleted(Task task);
}
