package com.welvolin.continuity.agent.ui.setup.task;

/**
 * Responsible for locating a task.
 */
public interface TaskLocator {
    /**
     * Returns the requested task.
     * @param taskId the ID of the task to load.
     * @return the task.
     */
    Task getTask(String taskId);
}
