package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ui.setup.SetupModel;

/**
 * Listener for when the task processor executes an action or view wizard.
 */
public interface TaskProcessorListener {

    /**
     * Invoked when the next action (task) is processed.
     * @param taskId the next task to be executed.
     * @param setupModel the current model of the setup.
     */
    void onProcessActionTask(String taskId, SetupModel setupModel);

    /**
     * Process a view task (aka page) before it was shown.
     * @param taskId the next task
     * @param setupModel the current model of the setup.
     */
    void onProcessViewTask(String taskId, SetupModel setupModel);
}
