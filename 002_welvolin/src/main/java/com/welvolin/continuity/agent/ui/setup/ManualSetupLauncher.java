package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.ui.setup.task.TaskProcessor;
import com.welvolin.continuity.agent.util.UIUtils;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.jidesoft.swing.JideSwingUtilities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * <p>Launches a setup that asks the user for the setup details.</p>
 *
 */
@Component
public class ManualSetupLauncher implements SetupLauncher {
    /** Handles the execution of the setup tasks */
    private TaskProcessor taskProcessor;

    /**
     * <p>Proforms a check to ensure the class is setup correctly.</p>
     */
    public void init() {
        // Fails fast when the processor was not injected, so launchSetup never builds a wizard
        // around a null processor.
        Assert.notNull(taskProcessor, "Task processor must be specified");
    }

    /**
     * <p>Sets the task processor.</p>
     *
     * @param taskProcessor The task processor.
     */
    @Autowired
    public void setTaskProcessor(final TaskProcessor taskProcessor) {
        this.taskProcessor = taskProcessor;
    }

    /** {@inheritDoc} */
    @Override public boolean launchSetup(boolean forceSetup, final boolean databaseExists) {
        // setup the setup wizard
        final SetupWizard setupWizard = new SetupWizard(taskProcessor);
        // The wizard is prepared on the calling thread, before any window work is handed to the
        // Swing thread below.
        setupWizard.performSetup(forceSetup, databaseExists);

        // blocks util setup wizard is complete (not asynchronous)
        try {
            final Runnable showSetupWizard = new Runnable() {
                @Override public void run() {
                    // pack must run before centring so that the final window size is known when
                    // the window is centred.
                    setupWizard.pack();
                    setupWizard.setResizable(false);
                    JideSwingUtilities.centerWindow(setupWizard);
                    setupWizard.setVisible(true);
                }
            };
            UIUtils.invokeAndWaitIfNecessary(showSetupWizard);
        } catch (Exception e) {
            // Any failure while showing the wizard, including an interrupted wait, is rethrown
            // unchecked with the original exception kept as its cause.
            throw new ClientException("Unable to perform setup wizard", e);
        }

        // This is read only after the blocking call returns, so it reflects how the wizard ended.
        return setupWizard.isCancelled();
    }
}
