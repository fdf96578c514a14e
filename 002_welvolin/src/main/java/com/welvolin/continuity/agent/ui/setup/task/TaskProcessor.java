package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.agent.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Responsible for processing the wizard of tasks. This is responsible for processing pages and completing tasks.
 * Pages are denoted by the <code>Page</code> suffix and tasks by the <code>Task</code> suffix.
 * Processing continues until a page is shown or setup has completed.
 */
public class TaskProcessor {

    private static final Logger log = Logger.getLogger(TaskProcessor.class);

    private TaskLocator taskLocator;

    private final List<TaskListener> internalTaskListeners = Collections.synchronizedList(new ArrayList<TaskListener>());
    private final List<TaskProcessorListener> taskProcessorListeners = Collections.synchronizedList(new ArrayList<TaskProcessorListener>());

    public TaskProcessor() {
        addTaskListener(new TaskLogger());
    }

    public void destroy() {
        removeAllListeners();
    }

    public void setTaskLocator(TaskLocator taskLocator) {
        this.taskLocator = taskLocator;
    }

    public void addTaskListener(TaskListener taskListener) {
        internalTaskListeners.add(taskListener);
    }

    public void removeTaskListener(TaskListener taskListener) {
        internalTaskListeners.remove(taskListener);
    }

    public void addTaskProcessorListener(TaskProcessorListener taskProcessorListener) {
        taskProcessorListeners.add(taskProcessorListener);
    }

    public void removeTaskProcessorListener(TaskProcessorListener taskProcessorListener) {
        taskProcessorListeners.remove(taskProcessorListener);
    }

    public void removeAllListeners() {
        internalTaskListeners.clear();
        taskProcessorListeners.clear();
    }

    /**
     * Process the next task or page as per the taskId and setupmodel.
     * @param taskId the task to process.
     * @param setupModel the current model of the setup.
     * @return true if the setup has completed.
     */
    public boolean process(String taskId, SetupModel setupModel) {
        while (hasMoreTasksToProcess(taskId)) {
            if (taskId.endsWith("Page")) {
                log.info("Task processor next page: " + taskId);
                taskId = processViewTask(taskId, setupModel);
            } else if (taskId.endsWith("Task")) {
                log.info("Task processor next task: " + taskId);
                taskId = processActionTask(taskId, setupModel);
            }
        }

        return "setupCompleted".equals(taskId);
    }

    /**
     * Determine if further tasks/pages need to be processed.
     * @param taskId the id of the task/page to process.
     * @return true if more tasks/page need to be processed.
     */
    private boolean hasMoreTasksToProcess(String taskId) {
        return taskId != null && !"noFurtherActionTask".equals(taskId) && !"setupCompleted".equals(taskId);
    }

    /**
     * Process the next action task.
     * @param taskId the next task
     * @param setupModel the current setup state
     * @return the next task to be processed as given by the executed task
     */
    private String processActionTask(String taskId, SetupModel setupModel) {
        fireProcessActionTask(taskId, setupModel);
        Task task = taskLocator.getTask(taskId);
        task.setTaskListeners(internalTaskListeners);
        TaskInstruction taskResult = task.execute(setupModel);
        return taskResult.getNextTaskId();
    }

    /**
     * Process the view request.
     * @param taskId the next task/page to process.
     * @param setupModel the current model of the setup.
     * @return always null, processing stops once a page is shown
     */
    private String processViewTask(String taskId, SetupModel setupModel) {
        fireProcessViewTask(taskId, setupModel);
        return null;
    }

    /**
     * Fire processing an action (task)
     * @param taskId the next valid task to process.
     * @param setupModel the setup model.
     */
    private void fireProcessActionTask(String taskId, SetupModel setupModel) {
        synchronized (taskProcessorListeners) {
            for (TaskProcessorListener taskProcessorListener : taskProcessorListeners) {
                taskProcessorListener.onProcessActionTask(taskId, setupModel);
            }
        }
    }

    /**
     * Fire processing a view (page)
     * @param taskId the task ID to put on the GUI.
     * @param setupModel the setup model.
     */
    private void fireProcessViewTask(final String taskId, final SetupModel setupModel) {
        synchronized (taskProcessorListeners) {
            for (final TaskProcessorListener taskProcessorListener : taskProcessorListeners) {
                // Ensure its executed on the AWT thread.
                UIUtils.invokeLaterIfNecessary(new Runnable() {
                    public void run() {
                        taskProcessorListener.onProcessViewTask(taskId, setupModel);
                    }
                });
            }
        }
    }

    private static class TaskLogger implements TaskListener {

        public void taskExecuted(Task task) {
            if (log.isDebugEnabled()) {
                log.debug("Executing: " + task.getClass().getSimpleName());
            }
        }

        public void onMessage(String message) {
            log.info(message);
        }

        public void setPercentageCompleted(int percentage) {
            // Don't log this.
        }

        public void taskCompleted(Task task) {
            if (log.isDebugEnabled()) {
                log.debug("Completed task: " + task.getClass().getSimpleName());
            }
        }
    }

}
