/*
 * Runs the setup task chain without showing any pages, starting from the local database task with
 * silent mode set on the model. As a listener of the task processor it records the id of each
 * action task as it runs. After processing returns, the run counts as finished only if the last
 * recorded task is the finalise task. init must register the listener before launchSetup, which
 * removes it again on every exit path.
 */
package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.ui.setup.task.TaskProcessor;
import com.welvolin.continuity.agent.ui.setup.task.TaskProcessorListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Launches a silent setup which requires no user intervention.
 */
@Component
public class SilentSetupLauncher implements TaskProcessorListener, SetupLauncher {

    private TaskProcessor taskProcessor;

    private static final Logger log = Logger.getLogger(SilentSetupLauncher.class);

    /**
     * Id of the last action task reported; view tasks leave it unchanged, so a chain stopped at a
     * page leaves an earlier action id here.
     */
    private String currentTask;

    @Autowired
    public void setTaskProcessor(TaskProcessor taskProcessor) {
        this.taskProcessor = taskProcessor;
    }

    public void init() {
        Assert.notNull(taskProcessor);
        taskProcessor.addTaskProcessorListener(this);
    }

    @Override
    public boolean launchSetup(boolean forceSetup, boolean databaseExists) {
        try {
            SetupModel setupModel = new SetupModel();
            setupModel.setForceSetup(forceSetup);
            setupModel.setDatabaseExists(databaseExists);
            setupModel.setSilentSetupMode(true);
            // If no action task was reported, currentTask is still null and the equals check
            // throws, which the general catch below turns into a false return.
            taskProcessor.process("configureLocalDatabaseTask", setupModel);
            //The last task processed must be the finalise task, otherwise the setup stopped early
            if (!currentTask.equals("finaliseSetupTask")) {
                throw new SilentSetupException("Silent setup not completed as one of the setup steps requires user input");
            }
        } catch (SilentSetupException e) {
            log.error("Silent setup did not complete all tasks involved. Failure on task : " + currentTask);
            throw e;
        } catch (Exception e) {
            log.fatal("Silent setup failed", e);
            return false;
        } finally {
            // Deregistering here means a second launch needs init to be called again before the
            // task ids are tracked.
            taskProcessor.removeTaskProcessorListener(this);
        }
        return false;
    }

    @Override
    public void onProcessActionTask(String taskId, SetupModel setupModel) {
        log.info("Processing next task in chain: " + taskId);
        currentTask = taskId;
    }

    /**
     * A view task needs a page, so here it is only logged, and launchSetup later sees an
     * unfinished chain through currentTask.
     */
    @Override
    public void onProcessViewTask(String taskId, SetupModel setupModel) {
        //If this is hit it means that the user will NEED to manually run the setup in order to complete it
        log.fatal("Current server policy doesn't allow for a silent setup. Failure on task : " + taskId);
    }
}
