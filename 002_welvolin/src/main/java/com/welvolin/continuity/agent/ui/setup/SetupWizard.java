package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentDialogUtil;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.agent.ui.setup.task.TaskProcessor;
import com.welvolin.continuity.agent.ui.setup.task.TaskProcessorListener;
import com.welvolin.continuity.agent.ui.setup.wizardpage.AbstractSetupWizardPage;
import com.welvolin.continuity.agent.ui.setup.wizardpage.SetupPageFactory;
import com.welvolin.continuity.agent.util.UIUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Wizard dialog which drives the setup process for the agent.
 * <p>
 * Works in co-operation with {@link TaskProcessor} in which it listens for task instructions and displays the corresponding view.
 * </p>
 * <p>
 * No controller role is needed as the wizard is only allowed to update the view based on the task instructions it receives
 * </p>
 */
public class SetupWizard extends WizardDialog implements TaskProcessorListener, SetupPageListener {

    /** Serial Version. **/
    private static final long serialVersionUID = -2805333278164015758L;

    /**
     * Setup wizard logger.
     */
    private static final Logger log = Logger.getLogger(SetupWizard.class);

    private TaskProcessor taskProcessor;

    private final ExecutorService executorService;

    private boolean cancelled;

    /**
     * Creates an instance of the setup wizard.
     * @param taskProcessor task processor
     */
    public SetupWizard(TaskProcessor taskProcessor) {
        // The parent frame is created and registered with the agent before the dialog exists, so
        // the agent already holds the frame while this constructor runs.
        super(createParentFrame(), "setup");
        // Runs before taskProcessor is assigned, so nothing reached from initWindow may use the
        // task processor.
        initWindow();

        this.taskProcessor = taskProcessor;
        taskProcessor.addTaskProcessorListener(this);
        // A single worker thread is shared with every page, so work the pages submit runs one job
        // at a time, in order.
        executorService = Executors.newSingleThreadExecutor();

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                try {
                    // Fires after dispose(). Queued jobs may still finish, but the close waits at
                    // most 4 seconds for them, and an interrupt ends the wait early.
                    executorService.shutdown();
                    executorService.awaitTermination(4, TimeUnit.SECONDS);
                } catch (InterruptedException e1) {
                    //Nothing to do really, the dialog is closed anyway.
                }
            }
        });
    }

    public void init() {
        Assert.notNull(taskProcessor, "Task processor must be specified");
    }

    /**
     * Perform the setup process.
     * @param forceSetup if true force the setup to start even if already performed
     * @param databaseExists true if the database specified in the property exists
     */
    public void performSetup(final boolean forceSetup, final boolean databaseExists) {
        SetupModel setupModel = new SetupModel();
        setupModel.setForceSetup(forceSetup);
        setupModel.setDatabaseExists(databaseExists);
        // An interactive setup always starts from this task id, whatever the flags say.
        processNextTask("initialiseWizardPage", setupModel);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onTaskInstruction(final TaskInstruction taskInstruction) {
        assert taskInstruction != null;
        log.info("Task processor next task: " + taskInstruction.getNextTaskId());
        // The next task runs on the thread that delivered the instruction, and any SetupException
        // from processNextTask goes back to that caller.
        processNextTask(taskInstruction.getNextTaskId(), taskInstruction.getSetupModel());
    }

    @Override
    public void onProcessActionTask(final String taskId, final SetupModel setupModel) {
        log.info("Task processor currently processing: " + taskId);
    }

    @Override
    public void onProcessViewTask(final String taskId, final SetupModel setupModel) {
        log.info("Task processor currently showing page: " + taskId);

        // Each view task builds a new page instance, even when a page with that id was shown
        // before.
        final AbstractSetupWizardPage nextPage = SetupPageFactory.create(taskId, setupModel, executorService);
        nextPage.setSetupPageListener(this);
        taskProcessor.addTaskListener(nextPage); //Add page as listener of the task processor
        // Pages are matched by full title. The new page is inserted after the old one before the
        // old one is removed, so it keeps its place in the list.
        AbstractDialogPage dialogPage = getPageList().getPageByFullTitle(nextPage.getFullTitle());
        if (dialogPage == null) {
            getPageList().append(nextPage);
        } else {
            //A page with the same title already exists, so replace it with the new page
            getPageList().insertAfter(nextPage, dialogPage.getFullTitle());
            getPageList().remove(dialogPage);
        }

        final AbstractSetupWizardPage currentPage = (AbstractSetupWizardPage) getCurrentPage();
        // No switch when nothing is current yet or the current page already has this id.
        if (currentPage == null || currentPage.getId().equals(nextPage.getId())) {
            //Do nothing the page is already being shown or is not available
        } else {
            // setCurrentPage changes Swing state, so it is run on the event dispatch thread.
            UIUtils.invokeLaterIfNecessary(new Runnable() {
                @Override
                public void run() {
                    setCurrentPage(nextPage, true);
                }
            });
        }
    }

    private void processNextTask(final String nextTaskId, final SetupModel setupModel) {
        try {
            boolean completed = taskProcessor.process(nextTaskId, setupModel);
            if (completed) {
                UIUtils.invokeLaterIfNecessary(new Runnable() {
                    @Override
                    public void run() {
                        // Disposing closes the window, which fires windowClosed and shuts down the
                        // executor.
                        dispose();
                    }
                });
            }
        } catch (Exception e) {
            //If something went wrong with any of the tasks put the ability to cancel back into the dialog.
            getButtonPanel().getButtonByName("CANCEL").setEnabled(true);
            // The cancel button is re-enabled first because the window close handler only cancels
            // while that button is enabled.
            throw new SetupException(e);
        }
    }

    private void initWindow() {
        // The window is never closed directly. Closing goes through the cancel action, and only
        // while the cancel button is enabled; otherwise the close request is ignored.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (getCancelAction() != null) {
                    Component cancelButton = getButtonPanel().getButtonByName("CANCEL");
                    if (cancelButton.isEnabled()) {
                        getCancelAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Cancel"));
                    }
                }
            }
        });
        setTitle(ApplicationContextHolder.getApplicationContext().getMessage("setup.title", null, getLocale()));
        // initComponents needs a page list, so an empty one is set if none exists.
        if (getPageList() == null) {
            setPageList(new PageList());
        }
        initComponents();
        // Wrapped after initComponents so the existing cancel action becomes the delegate that
        // runs once the user confirms.
        setCancelAction(new PromptingCancelAction(getCancelAction()));
        getNextAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.next"));
        getBackAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.back"));
        getFinishAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.finish"));
        // This label is set on the prompting wrapper, because getCancelAction now returns it.
        getCancelAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.cancel"));
    }

    /**
     * Creates the parent frame of the wizard and registers it with the agent.
     * @return the parent frame
     */
    private static JFrame createParentFrame() {
        JFrame parent = new JFrame();
        parent.setTitle(ViewUtil.getMessage("agent.title"));
        parent.setIconImage(AgentFrame.frameTitleIcon);
        Agent.getInstance().setParentFrame(parent);
        return parent;
    }

    /**
     * An action to wrap the setup wizard's cancellation action.
     * <p>
     * The user is asked to confirm when they try to cancel the setup. If the
     * user does cancel they also have the option not to have the setup run automatically again when the system starts
     */
    private class PromptingCancelAction extends AbstractAction {

        private final Action delegate;

        public PromptingCancelAction(Action delegate) {
            super("Cancel");
            this.delegate = delegate;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            ConfirmationDialog confirmationDialog = new ConfirmationDialog().invoke();
            boolean cancelSetup = confirmationDialog.cancelSetup();
            if (cancelSetup) {
                // The flag is set straight away, but the wizard is only cancelled later, in
                // done(), after the property write has been attempted.
                cancelled = true; //set that the setup has been cancelled
                updateAutomaticSetupFlag(e, confirmationDialog.attemptAutomaticSetupAgain());
            }
        }

        /**
         * Update the auto setup flag based on whether the user wants the setup to run again when the system starts or not.
         * @param e action event
         * @param attemptAutomaticSetupAgain true if the setup should be attempted automatically when the system starts
         */
        private void updateAutomaticSetupFlag(final ActionEvent e, final boolean attemptAutomaticSetupAgain) {
            final PropertiesManager propertiesManager = ApplicationContextHolder.getSingleBeanOfType(PropertiesManager.class);
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    boolean setupCompleted = false;
                    try {
                        // A missing or unreadable property counts as setup not completed.
                        setupCompleted = Boolean.parseBoolean(propertiesManager.getPropertyValue(Property.AGENT_SETUP_COMPLETED));
                    } catch (Exception e1) {
                        //There is no property ...
                    }
                    StringBuilder message = new StringBuilder();
                    message.append("The user has opted to cancel the setup.")
                            .append(" ")
                            .append(attemptAutomaticSetupAgain && !setupCompleted ? "The setup will be attempted again automatically the next time the system starts."
                                                                                 : "The setup will not be attempted again automatically. A setup can be manually triggered by starting the application from the desktop shortcut if it was previously cancelled.");
                    log.info(message.toString());
                    try {
                        // Stored inverted: ticking "do not attempt again" makes
                        // attemptAutomaticSetupAgain false, which stores "true". A failed write is
                        // ignored, and cancellation still goes ahead.
                        propertiesManager.setProperty(Property.CANCEL_SETUP, String.valueOf(!attemptAutomaticSetupAgain));
                    } catch (Exception e1) {
                        // no property to set ...
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // done() runs on the event dispatch thread, so the original cancel action runs
                    // there, after doInBackground has returned.
                    delegate.actionPerformed(e);
                }
            };

            worker.execute();
        }

        /**
         * A confirmation dialog which allows the user to confirm whether they want to cancel the setup process or not.
         */
        private class ConfirmationDialog {
            private JCheckBox checkbox;

            private int opt;

            public ConfirmationDialog invoke() {
                // One column. The question goes in row 1, an 8dlu gap in row 2, and the checkbox
                // in row 3.
                JPanel panel = new JPanel(new FormLayout("pref", "pref, 8dlu, pref"));
                checkbox = new JCheckBox(ViewUtil.getMessage("setup.doNotAttemptAutomaticSetupAgain.label"));

                JLabel message = new JLabel(ViewUtil.getMessage("setup.cancel.question"));

                CellConstraints cc = new CellConstraints();
                panel.add(message, cc.xy(1, 1));
                panel.add(checkbox, cc.xy(1, 3));

                // Modal: this blocks until the user answers. Closing the dialog without answering
                // gives CLOSED_OPTION.
                opt = JOptionPane.showConfirmDialog(AgentDialogUtil.getOwnerWindow(AgentFrame.staticInstance), panel, ViewUtil.getMessage("setup.cancel.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));
                return this;
            }

            public boolean attemptAutomaticSetupAgain() {
                // The checkbox is worded negatively, so leaving it unticked means setup should be
                // attempted again.
                return !checkbox.isSelected();
            }

            public boolean cancelSetup() {
                // Only YES cancels. NO and a closed dialog both keep the setup running.
                if (opt == JOptionPane.YES_OPTION) {
                    return true;
                }
                return false;
            }
        }
    }
}
