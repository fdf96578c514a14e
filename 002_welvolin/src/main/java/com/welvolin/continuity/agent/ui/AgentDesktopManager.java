/*
 * Runs the agent's Swing desktop as a lazily built singleton that owns the main frame, the tray
 * icon and the actions for backup, restore, the restore wizard and the scheduler. The backup and
 * restore actions each build a new process, attach listeners for the progress dialog, the report,
 * the tray icon and, for backups, opportunistic backup, and then hand the process to the threaded
 * executor. Those listeners react to process events by opening and closing progress dialogs,
 * turning the actions off and back on, switching the tray icon and showing the summary report. The
 * frame, the tray, the actions and the summary model are created on first access, and stop
 * releases the frame and tray. Shutdown also clears the singleton, so the next getInstance starts
 * over. Account status events and the settings cache drive which actions and abort buttons are
 * enabled.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusChangedEvent;
import com.welvolin.continuity.agent.AccountStatusChangedListener;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.ThreadedFPProcessExecutor;
import com.welvolin.continuity.agent.brs.backup.BackupProcess;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.backup.report.BackupReportSessionUpdater;
import com.welvolin.continuity.agent.brs.common.FPSystemSummaryModel;
import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.common.ProcessListener;
import com.welvolin.continuity.agent.brs.common.progress.ProgressModel;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.gui.ReportSummaryPanel;
import com.welvolin.continuity.agent.brs.gui.progress.backup.BackupProgressPanel;
import com.welvolin.continuity.agent.brs.gui.progress.restore.RestoreProgressPanel;
import com.welvolin.continuity.agent.brs.gui.wizards.backup.BackupWizard;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.brs.restore.RestoreProcess;
import com.welvolin.continuity.agent.brs.restore.RestoreSetUtil;
import com.welvolin.continuity.agent.brs.restore.report.RestoreReportSessionUpdater;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackupJob;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackupProcessListener;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.ui.progress.ProgressUI;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.policy.MinimizeType;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.quartz.Job;

/**
 * This utility class manages how the agent here behaves and interacts.
 * 
 */

public class AgentDesktopManager {

    /** The manager logger */
    private static final Logger LOG = Logger.getLogger(AgentDesktopManager.class);

    /** Singleton instance of the manager */
    private static volatile AgentDesktopManager instance;
    /**
     * Static so it outlives each manager instance; it serialises creation in getInstance, the
     * scheduling check in backup and teardown in shutdown.
     */
    private static final Lock instanceLock = new ReentrantLock();

    /**
     * The main agent window. Can be configured to hide instead of minimizing,
     * leaving only the system tray icon.
     */
    protected AgentFrame agentFrame;

    /**
     * The tray utility for displaying the agent as a system tray icon
     */
    private AgentTray agentTray;

    /**
     * Each action is built on first request by its getter and then reused for as long as this
     * manager instance lives.
     */
    private Action backupNowAction;
    private Action restoreNowAction;
    private RestoreSelectedAction restoreSelectedAction;
    private Action scheduleAction;

    /** Listens to the backup process and shows the progress as UI */
    private ProgressBackupProcessListenerImpl progressBackupProcessListener = new ProgressBackupProcessListenerImpl();

    /** Listens to the restore process and shows the progress as UI */
    private ProgressRestoreProcessListenerImpl progressRestoreProcessListener = new ProgressRestoreProcessListenerImpl();

    /**
     * Read from the Agent singleton once, when the manager is constructed; the backup and
     * restore-selected actions register themselves as listeners on this object.
     */
    private final AccountStatus accountStatus = Agent.getInstance().getAccountStatus();

    /**
     * Set from outside through setBackupWizard; BackupNowAction.statusChanged checks its current
     * page to keep backup off while the selection page is shown.
     */
    private BackupWizard backupWizard;

    /**
     * Static, so it is shared across manager instances; backup() passes it to each
     * CommandLineBackupRunner and submits a new runner only while it reads false.
     */
    private static AtomicBoolean backupScheduled = new AtomicBoolean(false);

    /** Constructs a new empty instance of the agent manager */
    private AgentDesktopManager() {
        // Private constructor
    }

    /**
     * Singleton accessor to the agent manager
     * 
     * @return Singleton instance
     */
    public static AgentDesktopManager getInstance() {
        // The first read takes no lock and relies on the volatile field; the second read under the
        // lock stops two racing threads from each building a manager.
        if (instance == null) {
            try {
                instanceLock.lock();
                if (instance == null) {
                    instance = new AgentDesktopManager();
                }
            } finally {
                instanceLock.unlock();
            }
        }

        return instance;
    }

    /**
     * Acts only when a manager already exists, so a command-line request never creates one; the
     * lock keeps the flag check from overlapping with shutdown.
     */
    public static void backup() {
        if (instance != null) {
            instanceLock.lock();
            try {
                LOG.info("Backup requested from the command line. Scheduling backup job. Backup will run as soon as no other processes are running");
                // When a runner is already pending the request is logged and then dropped, so
                // repeated command-line calls do not queue duplicate backups.
                if (!backupScheduled.get()) {
                    CommandLineBackupRunner commandLineBackupRunner = new CommandLineBackupRunner(backupScheduled);
                    ServiceLocator.getExecutorService().submit(commandLineBackupRunner);
                }
            } finally {
                instanceLock.unlock();
            }
        }
    }

    /** Shuts down the desktop window from the outside. */
    public static void shutdown() {
        // Passes false so that the tray icon is removed and the frame is hidden and disposed.
        shutdown(false);
    }

    /**
     * Shuts down the desktop window from the outside and releases the
     * singleton instance.
     * 
     * @param exiting
     *            Provide <code>true</code> if exiting the agent, in which case
     *            the tray icon and frame are not removed explicitly.
     */
    public static void shutdown(boolean exiting) {
        if (instance != null) {
            instanceLock.lock();
            try {
                // double-check, we could have acquired the lock after another
                // thread destroyed the instance
                if (instance != null) {
                    // Stops the tray and frame under the lock; clearing the field afterwards makes
                    // the next getInstance build a fresh manager with new lazily created parts.
                    instance.stop(exiting);
                }
                instance = null;
            } finally {
                instanceLock.unlock();
            }
        }
    }

    /**
     * Starts the agent manager up if the agent setup has been completed, with
     * option to display the agent window.
     * 
     * @param showAgent
     *            Flag to show the agent frame
     */
    public void start(boolean showAgent) {
        // Without completed setup the tray is never launched and the frame is never shown; only a
        // warning is logged.
        if (Property.AGENT_SETUP_COMPLETED.getBooleanValue()) {
            launch();
            if (showAgent) {
                showAgentFrame(true);
            }
        } else {
            LOG.warn(ViewUtil.getMessage("agent.desktop.notsetup"));
        }
    }

    /**
     * Launches the system tray icon of the agent
     */
    private void launch() {
        // getAgentTray creates the tray on first use, so this is where the tray object normally
        // comes into being.
        getAgentTray().launch();
    }

    /** Opens the agent window bringing it up */
    public void openAgent() {
        // A progress dialog takes priority over the frame, backup first, then restore. For
        // example, while a backup runs with its dialog hidden, opening the agent makes that dialog
        // visible again instead of showing the main frame.
        if (progressBackupProcessListener != null && progressBackupProcessListener.isShowing()) {
            progressBackupProcessListener.showUI(true);
        } else if (progressRestoreProcessListener != null && progressRestoreProcessListener.isShowing()) {
            progressRestoreProcessListener.showUI();
        } else {
            showAgentFrame(true);
        }
    }

    /**
     * Stops all references to the agent manager by stopping the manager
     * utilities and subsequently disposing them.
     */
    public void stop() {
        stop(false);
    }

    /**
     * Stops all references to the agent manager by stopping the manager
     * utilities and subsequently disposing them.
     * 
     * @param exiting
     *            Flag that skips removing the tray icon and disposing the
     *            frame when the agent is exiting.
     */
    public void stop(boolean exiting) {
        // When exiting, the tray and frame are left in place and only the references are dropped.
        if (!exiting) {
            getAgentTray().remove();
            getAgentFrame().setVisible(false);
            getAgentFrame().dispose();
        }

        // Cleared in both cases, so a later getAgentFrame or getAgentTray builds new objects
        // rather than reusing disposed ones.
        agentFrame = null;
        agentTray = null;
    }

    /**
     * Accessor for the main agent manager frame
     * 
     * @return The single agent frame super window for the agent.
     */
    public AgentFrame getAgentFrame() {
        // Built once per manager: it is registered as the Agent's parent frame, gets the listener
        // that hides it on close or on minimise-to-tray, and is centred only at creation.
        if (agentFrame == null) {
            agentFrame = new AgentFrame();
            Agent.getInstance().setParentFrame(agentFrame);

            // Add listeners to the frame
            agentFrame.addWindowListener(new AgentWindowListenerImpl());

            JideSwingUtilities.centerWindow(agentFrame);
        }

        return agentFrame;
    }

    /**
     * Accessor for the system tray
     * 
     * @return The system tray
     */
    public AgentTray getAgentTray() {
        // Created on first call; stop sets the field back to null.
        if (agentTray == null) {
            agentTray = new AgentTray();
        }

        return agentTray;
    }

    /**
     * Reads the field directly so the check never creates the tray as a side effect.
     */
    public boolean isAgentTrayInitialized() {
        if (agentTray != null) {
            return true;
        }
        return false;
    }

    /**
     * This getter is the only place backupNowAction is assigned, which is what lets
     * isBackupRunning cast its result to BackupNowAction.
     */
    public Action getBackupNowAction() {
        if (backupNowAction == null) {
            backupNowAction = new BackupNowAction();
        }
        return backupNowAction;
    }

    /**
     * The only place restoreNowAction is assigned, which lets isRestoreRunning cast the result to
     * RestoreNowAction.
     */
    public Action getRestoreNowAction() {
        if (restoreNowAction == null) {
            restoreNowAction = new RestoreNowAction();
        }
        return restoreNowAction;
    }

    /**
     * Creating the action registers it with the account status and sets its enabled state at once.
     */
    public RestoreSelectedAction getRestoreSelectedAction() {
        if (restoreSelectedAction == null) {
            restoreSelectedAction = new RestoreSelectedAction();
        }
        return restoreSelectedAction;
    }

    /**
     * The schedule action has no account-status link; only enableActions turns it off and on.
     */
    public Action getScheduleAction() {
        if (scheduleAction == null) {
            scheduleAction = new ScheduleAction();
        }
        return scheduleAction;
    }

    /**
     * Handles the agent popup display with specific visibility.
     */
    private void showAgentFrame(final boolean show) {
        // All frame changes are queued on the Swing event thread. Hiding also disposes the frame,
        // but the field keeps it, and a later show makes the same frame displayable again through
        // setVisible.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    // setVisible alone does not restore an iconified frame, so the state is set to
                    // NORMAL first.
                    if (getAgentFrame().getState() == java.awt.Frame.ICONIFIED) {
                        getAgentFrame().setExtendedState(java.awt.Frame.NORMAL);
                    }
                    getAgentFrame().setVisible(true);
                    getAgentFrame().toFront();
                } else {
                    getAgentFrame().setVisible(false);
                    getAgentFrame().dispose();
                }
            }
        });
    }

    public void showWelcomePanel() {
        getAgentFrame().showPanel(getAgentFrame().getPnlWelcome(), false);
    }

    /**
     * A canceller that allows the backup or restore to be aborted after the
     * user confirms it.
     */
    private class AbortProgressAction extends AbstractAction implements WindowListener {
        /**
         * The running process to cancel. One object acts both as the dialog's abort button action
         * and as its window listener, so the abort button and the close box go through the same
         * confirmation.
         */
        private Abortable abortable;

        public AbortProgressAction(Abortable abortable) {
            this.abortable = abortable;
        }

        private void askAbort() {
            // When abort is not allowed this also makes the close box do nothing, because the
            // progress dialogs use DO_NOTHING_ON_CLOSE.
            if (!isEnabled()) {
                return;
            }
            int opt = AgentFrame.POPUP.showConfirmJOptionPane(ViewUtil.getMessage("agent.desktop.abort.question"),
                    ViewUtil.getMessage("agent.desktop.abort"), JOptionPane.YES_NO_OPTION);
            // OK_OPTION and YES_OPTION share the same value in JOptionPane, so answering Yes
            // aborts; No or dismissing the prompt leaves the process running.
            if (opt == JOptionPane.OK_OPTION) {
                abortable.abort();
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            askAbort();
        }

        @Override
        public void windowClosing(WindowEvent e) {
            askAbort();
        }

        /**
         * Empty bodies are needed because this class already extends AbstractAction and cannot
         * also extend WindowAdapter.
         */
        @Override
        public void windowOpened(WindowEvent e) {
        }

        @Override
        public void windowClosed(WindowEvent e) {
        }

        @Override
        public void windowIconified(WindowEvent e) {
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
        }

        @Override
        public void windowActivated(WindowEvent e) {
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
        }

    }

    /**
     * Hides the backup/restore progress dialog together with the agent frame.
     */
    private class ProgressHideAction extends AbstractAction {
        /**
         * The dialog this action hides; the constructor rejects null, so actionPerformed can use
         * it without a check.
         */
        private JDialog progressDialog;

        public ProgressHideAction(JDialog progressDialog) {
            if (progressDialog == null) {
                throw new IllegalArgumentException("JDialog [progressDialog] argument may not be null");
            }

            this.progressDialog = progressDialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only the window goes away; the process keeps running, and the listener still holds
            // this dialog with showing left true, so openAgent can show it again.
            progressDialog.setVisible(false);
            progressDialog.dispose();
            showAgentFrame(false);
        }
    }

    /**
     * Hides the agent frame when it is closed, or when it is minimized and the
     * settings say to minimize to the system tray.
     */
    private class AgentWindowListenerImpl extends WindowAdapter {
        /**
         * Closing the frame hides and disposes it through showAgentFrame; the agent stays
         * reachable from the tray.
         */
        @Override
        public void windowClosing(WindowEvent e) {
            showAgentFrame(false);
        }

        @Override
        public void windowIconified(WindowEvent e) {
            // The minimise setting is read on every iconify; with any value other than SYSTEM_TRAY
            // the frame just stays iconified.
            if (MinimizeType.SYSTEM_TRAY.equals(SettingsCache.getInstance().getSettings().getDisplay().getMinimize().getValue())) {
                showAgentFrame(false);
            }
        }
    }

    /** Listens to the backup process and shows the report when it ends */
    private class ShowReportBackupProcessListenerImpl implements ProcessListener {
        /**
         * Holds the report session key for this one backup run; a new listener is made per run by
         * BackupNowAction.
         */
        private BackupReportSessionUpdater reportSessionUpdater;

        public ShowReportBackupProcessListenerImpl(BackupReportSessionUpdater reportSessionUpdater) {
            if (reportSessionUpdater == null) {
                throw new IllegalArgumentException("RestoreReportSessionUpdater [reportSessionUpdater] argument cannot be null");
            }

            this.reportSessionUpdater = reportSessionUpdater;
        }

        @Override
        public void processEventOccured(ProcessEvent event) {
            // Only PROCESS_ENDED is handled, so a failed or aborted backup shows no report and
            // does not reload the summary.
            switch (event.getType()) {
                case PROCESS_ENDED:
                    showReport();
                    // The model is created and loaded on first access by getSystemSummaryModel;
                    // this reload refreshes it after each completed backup.
                    getSystemSummaryModel().load();//update the systemsummarymodel for the agentframe display
                    break;
            }
        }

        private void showReport() {

            // Unlike the restore report, the backup report is gated by the ShowBackupReport
            // display setting.
            if (SettingsCache.getInstance().getSettings().getDisplay().getShowBackupReport().getValue()) {

                // The report is rebuilt from the session key the updater recorded during the run;
                // when no session data comes back, no dialog is shown.
                ReportSessionData sessionData = ReportManager.buildReportSessionData(reportSessionUpdater.getReportSessionPk());
                if (sessionData != null) {
                    ProcessSummary processSummary = ReportManager.buildProcessSummary(sessionData, SessionType.BACKUP);
                    JDialog dialog = ReportSummaryPanel.showBackupSummaryDialog(sessionData, processSummary);
                    dialog.toFront();
                }
            }

        }
    }

    /** Listens to the restore process and shows the report when it ends */
    private class ShowReportRestoreProcessListenerImpl implements ProcessListener {
        /**
         * Holds the report session key for one restore run; RestoreNowAction creates a new
         * listener per run.
         */
        private RestoreReportSessionUpdater reportSessionUpdater;

        public ShowReportRestoreProcessListenerImpl(RestoreReportSessionUpdater reportSessionUpdater) {
            if (reportSessionUpdater == null) {
                throw new IllegalArgumentException("RestoreReportSessionUpdater [reportSessionUpdater] argument cannot be null");
            }

            this.reportSessionUpdater = reportSessionUpdater;
        }

        @Override
        public void processEventOccured(ProcessEvent event) {
            // Only a normal end shows the restore report; other event types are ignored.
            switch (event.getType()) {
                case PROCESS_ENDED:
                    showReport();
                    break;
            }
        }

        private void showReport() {
            // No display setting is consulted, so every completed restore with session data opens
            // its summary dialog.
            ReportSessionData sessionData = ReportManager.buildReportSessionData(reportSessionUpdater.getReportSessionPk());

            if (sessionData != null) {
                ProcessSummary processSummary = ReportManager.buildProcessSummary(sessionData, SessionType.RESTORE);
                JDialog dialog = ReportSummaryPanel.showRestoreSummaryDialog(sessionData, processSummary);
                dialog.toFront();
            }
        }
    }

    /** Updates the tray icon while a process is running */
    private class TrayIconProcessListener implements ProcessListener {

        /**
         * One instance per run. The tray shows the busy icon from start until the process ends,
         * fails or is aborted.
         */
        @Override
        public void processEventOccured(ProcessEvent event) {
            switch (event.getType()) {
                case PROCESS_STARTED:
                    getAgentTray().updateTrayIcon(true);
                    break;
                case PROCESS_ENDED:
                case PROCESS_FAILED:
                case PROCESS_ABORTED:
                    getAgentTray().updateTrayIcon(false);
                    break;
            }
        }
    }

    /** Listens to the backup process and shows the progress as UI */
    private class ProgressBackupProcessListenerImpl implements ProcessListener {
        /**
         * This listener is a single instance reused for every backup run, so these fields are
         * overwritten at each PROCESS_STARTED.
         */
        private JDialog progressDialog;

        /**
         * True from showProgress until closeProgress disposes the dialog; openAgent reads it to
         * decide whether to bring the dialog forward.
         */
        private boolean showing;

        private BackupProgressModel progressModel;
        /**
         * Registered with the settings cache for each run and removed again in closeProgress, so
         * abort enablement tracks setting changes only while a backup runs.
         */
        private SettingsCacheListener abortBackupSettingHandler;

        @Override
        public void processEventOccured(ProcessEvent event) {
            // Only start and end are handled; the dialog and the listeners are torn down on
            // PROCESS_ENDED.
            switch (event.getType()) {
                case PROCESS_STARTED:
                    showProgress(event);
                    break;
                case PROCESS_ENDED:
                    closeProgress();
                    break;
            }
        }

        private void showProgress(ProcessEvent event) {
            // Turns off backup, restore-selected and schedule for the run; the restore-now action
            // is not part of enableActions.
            enableActions(false);
            getAgentFrame().showPanel(getAgentFrame().getPnlWelcome(), false);
            // The cast needs the event source to be a BackupProcess, which holds because only
            // BackupNowAction attaches this listener.
            BackupProcess backupProcess = (BackupProcess) event.getSource();

            progressModel = backupProcess.getProcessContext().getProgressModel();
            BackupProgressPanel backupProgressPanel = new BackupProgressPanel();
            // The panel subscribes to the process's own progress model; closeProgress later stops
            // that model firing changes.
            progressModel.addModelListener(backupProgressPanel);
            final ProgressUI progressUI = new ProgressUI();
            progressUI.setHeaderText(ViewUtil.getMessage("agent.desktop.backingup"));
            progressUI.setPluginContentPanel(backupProgressPanel);

            AbortProgressAction abortProgressAction = new AbortProgressAction(backupProcess);
            // Whether abort is allowed starts from the current setting; AbortBackupSettingHandler
            // keeps it in sync if the setting changes during the run.
            abortProgressAction
                    .setEnabled(SettingsCache.getInstance().getSettings().getDisplay().getAllowAbortBackup());
            progressUI.setAbortAction(abortProgressAction);
            abortBackupSettingHandler = new AbortBackupSettingHandler(abortProgressAction);
            SettingsCache.getInstance().addListener(abortBackupSettingHandler);

            // The last argument shows the dialog when the frame is visible or the
            // ShowBackupProgress setting is on. For example, with the frame hidden in the tray and
            // the setting off, the dialog is built but not shown, and openAgent can still bring it
            // up later.
            progressDialog = AgentFrame.POPUP.showProgressDialog(progressUI,

                    ViewUtil.getMessage("agent.desktop.backup.progress"),
                    getAgentFrame().isVisible()
                            || SettingsCache.getInstance().getSettings().getDisplay().getShowBackupProgress().getValue());
            // The close box does nothing by itself; it only reaches
            // abortProgressAction.windowClosing, which asks before aborting.
            progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            progressDialog.addWindowListener(abortProgressAction);

            Action progressHideAction = new ProgressHideAction(progressDialog);
            progressUI.setHideAction(progressHideAction);
            // Same visibility rule as above, queued on the event thread; with false, showUI does
            // nothing.
            showUI(getAgentFrame().isVisible()
                    || SettingsCache.getInstance().getSettings().getDisplay().getShowBackupProgress().getValue());

            showing = true;
        }

        /**
         * Undoes showProgress: drops the settings listener, turns the actions back on, disposes
         * the dialog and silences the progress model.
         */
        private void closeProgress() {
            if (abortBackupSettingHandler != null) {
                SettingsCache.getInstance().removeListener(abortBackupSettingHandler);
            }

            enableActions(true);
            if (progressDialog != null) {
                progressDialog.dispose();
                progressDialog = null;
                showing = false;
            }

            if (progressModel != null) {
                // Stops the finished run's model notifying the panel, since the panel and dialog
                // are gone.
                progressModel.setFireChanges(false);
            }
        }

        /**
         * Raises an already visible dialog and otherwise shows it; it does nothing when there is
         * no dialog or visible is false.
         */
        public void showUI(final boolean visible) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && visible) {
                        if (progressDialog.isVisible()) {
                            progressDialog.toFront();
                        } else {
                            progressDialog.setVisible(true);
                        }
                    }
                }
            });

        }

        /**
         * @return the showing
         */
        public boolean isShowing() {
            return showing;
        }

        /** Handles changes to the abort setting */
        private class AbortBackupSettingHandler implements SettingsCacheListener {
            /**
             * The abort action of the current run, re-enabled or disabled whenever the settings
             * cache changes.
             */
            private AbstractAction abortProgressAction;

            public AbortBackupSettingHandler(AbstractAction abortProgressAction) {
                this.abortProgressAction = abortProgressAction;
            }

            @Override
            public void settingsCacheUpdated(SettingsCache cache) {
                // Re-reads AllowAbortBackup on every cache update, so turning the setting off
                // mid-run disables both the abort button and the close box.
                abortProgressAction
                        .setEnabled(SettingsCache.getInstance().getSettings().getDisplay().getAllowAbortBackup());
            }
        }
    }

    /** Listens to the restore process and shows the progress as UI */
    private class ProgressRestoreProcessListenerImpl implements ProcessListener {
        /**
         * Reused for every restore run like the backup listener; these fields are replaced at each
         * PROCESS_STARTED.
         */
        private JDialog progressDialog;
        private boolean showing;

        private ProgressModel progressModel;


        @Override
        public void processEventOccured(ProcessEvent event) {
            // As with backups, only start and end are handled; closeProgress runs on
            // PROCESS_ENDED.
            switch (event.getType()) {
                case PROCESS_STARTED:
                    showProgress(event);
                    break;
                case PROCESS_ENDED:
                    closeProgress();
                    break;
            }
        }

        private void showProgress(ProcessEvent event) {
            // Unlike the backup path, no welcome panel switch or settings listener is involved,
            // and the abort action keeps AbstractAction's default enabled state.
            enableActions(false);
            RestoreProcess restoreProcess = (RestoreProcess) event.getSource();
            progressModel = restoreProcess.getProcessContext().getProgressModel();
            RestoreProgressPanel restoreProgressPanel = new RestoreProgressPanel();
            progressModel.addModelListener(restoreProgressPanel);
            ProgressUI progressUI = new ProgressUI();
            progressUI.setHeaderText(ViewUtil.getMessage("agent.desktop.restoring"));
            progressUI.setPluginContentPanel(restoreProgressPanel);
            AbortProgressAction abortProgressAction = new AbortProgressAction(restoreProcess);
            progressUI.setAbortAction(abortProgressAction);

            // Passes true, so a restore dialog is always shown regardless of frame visibility or
            // settings.
            progressDialog = AgentFrame.POPUP.showProgressDialog(progressUI,

                    ViewUtil.getMessage("agent.desktop.restore.progress"), true);
            progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            progressDialog.addWindowListener(abortProgressAction);

            Action progressHideAction = new ProgressHideAction(progressDialog);
            progressUI.setHideAction(progressHideAction);
            // Always queues showing or raising the dialog on the event thread.
            showUI();

            showing = true;
        }

        private void closeProgress() {
            enableActions(true);
            if (progressDialog != null) {
                progressDialog.dispose();
                progressDialog = null;
                showing = false;
            }

            if (progressModel != null) {
                progressModel.setFireChanges(false);
            }
        }

        public void showUI() {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        if (progressDialog.isVisible()) {
                            progressDialog.toFront();
                        } else {
                            progressDialog.setVisible(true);
                        }
                    }
                }
            });

        }

        /**
         * @return the showing
         */
        public boolean isShowing() {
            return showing;
        }
    }

    /** Handles backing up a account */
    private class BackupNowAction extends AbstractAction implements AccountStatusChangedListener {
        /**
         * The most recent process this action started; it is kept after the run ends and
         * isBackupRunning asks it whether it is still running.
         */
        private BackupProcess backupProcess;

        public BackupNowAction() {
            // The enabled state is seeded from the current status because no change event is fired
            // for the status already known.
            super(ViewUtil.getMessage("agent.desktop.backupnow"));
            // Initial update with current status not already fired since
            // current status is known from init
            super.setEnabled(accountStatus.isEnabled());

            // Listen to any account status change events
            accountStatus.addListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The check is repeated here because the action can be invoked with a Job source, not
            // only through an enabled control.
            if (!accountStatus.isEnabled()) {
                LOG.warn("Backup action ignored, account disabled");
                return;
            }
            Object source = e.getSource();
            // A Job source marks an automatic backup; anything else counts as manual, and a
            // running update only triggers a notification while the backup still goes ahead.
            if (source != null && source instanceof Job) {
                LOG.info("Automatic backup action performed from a scheduled job: " + source.getClass().getSimpleName());

            } else {
                LOG.info("Manual backup action performed");
                boolean updateRunning = ProcessRegistry.isProcessRunning("update_process");
                if (updateRunning) {
                    NotificationDialog.showNotification(getAgentFrame(), NotificationType.BACKUP_UPDATER_RUNNING);
                }
            }
            backupProcess = new BackupProcess();

            BackupProcessContext processContext = backupProcess.getProcessContext();
            OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
            // For example, an OpportunisticBackupJob source with shouldPerformBatchingProcessing()
            // false gives opportunistic true and transfer-only true; a manual click gives false
            // for both.
            boolean isOpportunisticBackupJob = (source instanceof OpportunisticBackupJob);

            processContext.setOpportunisticBackup(isOpportunisticBackupJob);
            processContext.setShouldTransferOnly(isOpportunisticBackupJob && !opportunisticBackup.shouldPerformBatchingProcessing());

            ProcessListener reportHandler = new ShowReportBackupProcessListenerImpl(processContext.getReportSessionUpdater());

            ProcessListener trayIconHandler = new TrayIconProcessListener();
            OpportunisticBackupProcessListener opportunisticBackupProcessListener = new OpportunisticBackupProcessListener(
                    opportunisticBackup);

            // All listeners are added before the process is handed to the executor, so each of
            // them sees PROCESS_STARTED; the opportunistic listener also follows the backup
            // strategy.
            backupProcess.addProcessListener(progressBackupProcessListener);
            backupProcess.addProcessListener(reportHandler);
            backupProcess.addProcessListener(trayIconHandler);
            backupProcess.addProcessListener(opportunisticBackupProcessListener);
            backupProcess.addBackupStrategyListener(opportunisticBackupProcessListener);
            
            // The executor runs the process, so this method returns without waiting for the
            // backup.
            ThreadedFPProcessExecutor.getInstance().execute(backupProcess);
        }

        @Override
        public void setEnabled(boolean newValue) {
            // While the account is disabled every change is ignored, so enableActions(true) after
            // a run cannot switch backup back on; statusChanged calls super.setEnabled to bypass
            // this guard.
            if (accountStatus.isEnabled()) {
                super.setEnabled(newValue);
            }
        }

        @Override
        public void statusChanged(AccountStatusChangedEvent event) {
            // Runs on the event thread. While the backup wizard shows its selection page the
            // action is forced off; otherwise it follows the account status.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (backupWizard != null && backupWizard.getCurrentPage() instanceof BackupWizard.SelectionWizardPage) {
                        BackupNowAction.super.setEnabled(false);
                    } else {
                        BackupNowAction.super.setEnabled(accountStatus.isEnabled());
                    }
                }
            });
        }
    }

    /** Starts a restore process */
    private class RestoreNowAction extends AbstractAction {
        /**
         * The most recent restore process; isRestoreRunning reads it and it stays set after the
         * run ends.
         */
        private RestoreProcess restoreProcess;

        public RestoreNowAction() {
            super(ViewUtil.getMessage("agent.desktop.restorenow"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            LOG.info("Manual restore action performed");
            // The notification is informational; the restore still starts afterwards.
            boolean updateRunning = ProcessRegistry.isProcessRunning("update_process");
            if (updateRunning) {
                NotificationDialog.showNotification(getAgentFrame(), NotificationType.RESTORE_UPDATER_RUNNING);
            }

            // Each run gets a new process, but the progress listener attached to it is the shared
            // single instance.
            restoreProcess = new RestoreProcess();

            ProcessListener reportHandler = new ShowReportRestoreProcessListenerImpl(restoreProcess.getProcessContext()
                    .getReportSessionUpdater());
            ProcessListener trayIconHandler = new TrayIconProcessListener();

            restoreProcess.addProcessListener(progressRestoreProcessListener);
            restoreProcess.addProcessListener(reportHandler);
            restoreProcess.addProcessListener(trayIconHandler);

            ThreadedFPProcessExecutor.getInstance().execute(restoreProcess);
        }
    }

    /** Opens the restore wizard, or resumes an incomplete restore */
    public class RestoreSelectedAction extends AbstractAction implements AccountStatusChangedListener {

        /**
         * Only the enclosing manager can construct it, through getRestoreSelectedAction, although
         * the class itself is public.
         */
        private RestoreSelectedAction() {
            accountStatus.addListener(this);
            updateEnabled();
        }

        public void updateEnabled() {
            // Enabled only when the account is not compromised and no process is registered as
            // encryption_process; enableActions can override this until the next status change
            // calls it again.
            setEnabled(!accountStatus.isCompromised() && !ProcessRegistry.isProcessRunning("encryption_process"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The compromised check is repeated because actionPerformed can run whatever the
            // enabled state.
            if (!accountStatus.isCompromised()) {
                showAgentFrame(true);
                // With restore locked the dialog decides: CAN_NOT_PROCEED ends the action and any
                // other result carries on.
                if (SettingsCache.getInstance().isRestoreLocked()) {
                    RestoreLockedDialog.Result result = RestoreLockedDialog.showDialog(getAgentFrame());
                    if (RestoreLockedDialog.Result.CAN_NOT_PROCEED == result) {
                        return;
                    }
                }

                // Continues only when switching to the welcome panel returns true.
                boolean cont = getAgentFrame().showPanel(getAgentFrame().getPnlWelcome(), true);
                if (cont) {
                    RestoreSetUtil restoreSetUtil = new RestoreSetUtil();
                    restoreSetUtil.load();

                    boolean showRestoreWizard = true;
                    // An open set and a restoring set get the same prompt. Yes resumes it by
                    // running RestoreNowAction directly with this action as source, No voids the
                    // set and then opens the wizard, and Cancel or closing the prompt does nothing
                    // further.
                    if (restoreSetUtil.openRestoreSetExists()) {
                        int opt = AgentFrame.POPUP.showConfirmJOptionPane(
                                ViewUtil.getMessage("agent.desktop.restore.incomplete"), ViewUtil.getMessage("agent.desktop.restore"),
                                JOptionPane.YES_NO_CANCEL_OPTION);

                        if (opt == JOptionPane.YES_OPTION) {
                            // Goes through getInstance rather than the enclosing manager; both are
                            // the same while the singleton has not been reset.
                            AgentDesktopManager.getInstance().getRestoreNowAction()
                                    .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "prompt"));

                            showRestoreWizard = false;
                        } else if (opt == JOptionPane.NO_OPTION) {
                            restoreSetUtil.voidOpenRestoreSet();
                        } else {
                            showRestoreWizard = false;
                        }
                    } else if (restoreSetUtil.restoringRestoreSetExists()) {
                        // Checked only when no open set exists, so an open set always takes
                        // precedence over a restoring one.
                        int opt = AgentFrame.POPUP.showConfirmJOptionPane(
                                ViewUtil.getMessage("agent.desktop.restore.incomplete"), ViewUtil.getMessage("agent.desktop.restore"),
                                JOptionPane.YES_NO_CANCEL_OPTION);

                        if (opt == JOptionPane.YES_OPTION) {
                            AgentDesktopManager.getInstance().getRestoreNowAction()
                                    .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "prompt"));

                            showRestoreWizard = false;
                        } else if (opt == JOptionPane.NO_OPTION) {
                            restoreSetUtil.voidRestoringRestoreSet();
                        } else {
                            showRestoreWizard = false;
                        }
                    }

                    // Reached only after a No answer, or when neither kind of incomplete set
                    // exists.
                    if (showRestoreWizard) {
                        getAgentFrame().showPanel(getAgentFrame().getRestoreWizard(), true);
                    }
                }
            } else {
                LOG.warn("Restore action ignored, account compromised");
            }
        }

        @Override
        public void statusChanged(AccountStatusChangedEvent event) {
            updateEnabled();
        }
    }

    /** Shows the backup scheduler panel */
    private class ScheduleAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The frame is shown first, then switched to the scheduler panel.
            showAgentFrame(true);
            getAgentFrame().showPanel(getAgentFrame().getPnlScheduler(), true);
        }
    }

    /**
     * Created and loaded once on first access; after that, only
     * ShowReportBackupProcessListenerImpl reloads it after each completed backup.
     */
    public SystemSummaryModel getSystemSummaryModel() {
        if (systemSummaryModel == null) {
            systemSummaryModel = new FPSystemSummaryModel();
            systemSummaryModel.load();
        }
        return systemSummaryModel;
    }

    /**
     * The model containing the system summary of the latest backup and restore
     * sessions.
     */
    private SystemSummaryModel systemSummaryModel = null;

    /**
     * Calling this creates BackupNowAction if needed, which registers it with the account status;
     * with no backup started yet it returns false.
     */
    public boolean isBackupRunning() {
        AbstractProcess backupProcess = ((BackupNowAction) getBackupNowAction()).backupProcess;
        if (backupProcess != null) {
            return backupProcess.isRunning();
        }
        return false;
    }

    /**
     * Likewise creates RestoreNowAction when missing and returns false until a restore has been
     * started.
     */
    public boolean isRestoreRunning() {
        AbstractProcess restoreProcess = ((RestoreNowAction) getRestoreNowAction()).restoreProcess;
        if (restoreProcess != null) {
            return restoreProcess.isRunning();
        }
        return false;
    }

    /**
     * restoreNowAction is not touched here, and BackupNowAction's override ignores the value while
     * the account is disabled.
     */
    private void enableActions(boolean val) {
        getBackupNowAction().setEnabled(val);
        getRestoreSelectedAction().setEnabled(val);
        getScheduleAction().setEnabled(val);
    }

    /**
     * BackupNowAction.statusChanged reads this reference to decide whether backup stays disabled.
     */
    public void setBackupWizard(BackupWizard backupWizard) {
        this.backupWizard = backupWizard;
    }

}
