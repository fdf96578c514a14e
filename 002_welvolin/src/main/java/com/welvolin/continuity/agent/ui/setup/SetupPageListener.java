package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;

/**
 * <p>Setup page listener.</p>
 *
 */
public interface SetupPageListener {
    /**
     * <p>Triggers the task that the setup page is to perform.</p>
     *
     * @param setupTask The setup task details.
     */
    void onTaskInstruction(final TaskInstruction setupTask);

}
