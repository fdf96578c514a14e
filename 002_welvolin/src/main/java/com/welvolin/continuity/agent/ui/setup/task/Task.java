/*
 * Base class for setup steps: execute brackets each subclass's performTask with taskExecuted and
 * taskCompleted events, and fireTaskListener fans every event out to the current listener list,
 * which subclasses hand to their actions.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ui.setup.SetupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class Task {
    protected static final Logger log = Logger.getLogger(Task.class);
    private List<TaskListener> taskListeners = Collections.synchronizedList(new ArrayList<TaskListener>());
    /**
     * Reads the taskListeners field on each event, so a list set through setTaskListeners after
     * construction is used for later events.
     */
    protected final TaskListener fireTaskListener = new FireTaskListener();

    public void setTaskListeners(List<TaskListener> taskListeners) {
        this.taskListeners = taskListeners;
    }

    public final TaskInstruction execute(SetupModel setupModel) {
        assert setupModel != null;

        try {
            fireTaskListener.taskExecuted(this);
            return performTask(setupModel);
        } finally {
            // In finally, so taskCompleted fires even when performTask throws; the exception still
            // propagates.
            fireTaskListener.taskCompleted(this);
        }
    }

    abstract TaskInstruction performTask(SetupModel setupModel);

    private class FireTaskListener implements TaskListener {
        public void taskExecuted(Task task) {
            // Iteration locks the list because a synchronized list guards only single calls, not
            // loops over it.
            synchronized (taskListeners) {
                for (TaskListener taskListener : taskListeners) {
                    taskListener.taskExecuted(task);
                }
            }
        }

        public void onMessage(String message) {
            synchronized (taskListeners) {
                for (TaskListener taskListener : taskListeners) {
                    taskListener.onMessage(message);
                }
            }
        }

        public void setPercentageCompleted(int percentage) {
            synchronized (taskListeners) {
                for (TaskListener taskListener : taskListeners) {
                    taskListener.setPercentageCompleted(percentage);
                }
            }
        }

        public void taskCompleted(Task task) {
            synchronized (taskListeners) {
                for (TaskListener taskListener : taskListeners) {
                    taskListener.taskCompleted(task);
                }
            }
        }
    }
}
