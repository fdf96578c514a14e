/*
 * Pairs the ID of the next page or task with the setup model a task returns, so the caller knows
 * where to continue and with what state.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ui.setup.SetupModel;

/**
 * Container for the next task ID and state of the setup model.
 */
public class TaskInstruction {
    private String nextTaskId;

    private SetupModel setupModel;

    public TaskInstruction(String nextTaskId,
                           SetupModel model) {
        this.nextTaskId = nextTaskId;
        setupModel = model;
    }

    public String getNextTaskId() {
        return nextTaskId;
    }

    public SetupModel getSetupModel() {
        return setupModel;
    }

    public static TaskInstruction createNoFurtherActionTaskInstruction(SetupModel setupModel) {
        // TaskProcessor stops processing when it sees this ID.
        return new TaskInstruction("noFurtherActionTask", setupModel);
    }
}
