package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupProgressStatus;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Rectangle;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.dialog.TitledApplicationDialog;

/**
 * Base for the import and export report dialogs. It lays out the server and archive labels, a
 * progress panel from the subclass and a read-only details log, then polls the reporting service
 * once a second until the run completes or fails.
 */
public abstract class AbstractImportExportReportDialog extends TitledApplicationDialog {
    protected JPanel contentPanel;
    protected JTextArea detailsLog;
    protected JScrollPane scrollableDetailsLog;
    protected OfflineBackupReportingService reportingService;
    protected StyledLabel currentServerLabel = StyledLabelBuilder.createStyledLabel("");
    protected StyledLabel currentArchiveLabel = StyledLabelBuilder.createStyledLabel("");
    protected StyledLabel containerProgressLabel = StyledLabelBuilder.createStyledLabel("");
    protected StyledLabel passFailLabel = StyledLabelBuilder.createStyledLabel("");
    protected Timer timer;
    protected JProgressBar userContainerProgressBar = new JProgressBar();
    /**
     * Index of the first event in the DTO's event log that is not yet in the details log, so each
     * refresh appends only new events. This relies on the event log only growing between polls.
     */
    protected Integer nextEventLogIndex = 0;
    /**
     * Set once the final status is appended, so later polls that still report COMPLETED or FAILED
     * do not repeat the status line or the summary.
     */
    protected boolean hasCompleted = false;

    abstract protected void refreshResults(OfflineBackupMonitoringStateDTO results);

    // Return the progress panel. This is the progress panel that displays
    // the progress of import or export and its implementation is different
    // for each import and export.
    protected abstract JPanel getProgressPanel();

    abstract protected String getTextLine1();

    abstract protected String getTextLine2();

    abstract protected String getTextLine3();

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.ApplicationDialog#createTitledDialogContentPane
     * ()
     */
    @Override
    protected JComponent createTitledDialogContentPane() {

        return getContentPanel();
    }

    /**
     * 
     * @return A panel to hold the progress bars and textual progress indicators
     */
    protected JPanel getContentPanel() {
        // Built once, and later calls return the same panel. getProgressPanel is therefore only
        // called the first time.
        if (contentPanel == null) {
            contentPanel = new JPanel();
            // There are three columns: 4dlu margins around one growing content column. Rows 2, 4,
            // 6 and 8 hold the server label, archive label, progress panel and log. Only the log
            // row grows with the dialog.
            contentPanel
                    .setLayout(new FormLayout(
                            "4dlu, fill:pref:grow, 4dlu",
                            "4dlu, fill:pref:none, 4dlu, fill:pref:none, 4dlu, fill:pref:none ,4dlu, fill:min:grow"));
            CellConstraints cc = new CellConstraints();

            contentPanel.add(currentServerLabel, cc.xy(2, 2));
            contentPanel.add(currentArchiveLabel, cc.xy(2, 4));
            contentPanel.add(getProgressPanel(), cc.xy(2, 6));
            contentPanel.add(getDetailsLogPanel(), cc.xy(2, 8));
        }
        return contentPanel;
    }

    /**
     * 
     * @return A panel containing the details log.
     */
    private JPanel getDetailsLogPanel() {
        JPanel logPanel = new JPanel(new FormLayout("fill:min:grow", "fill:pref:none, 4dlu, fill:min:grow, 4dlu"));
        CellConstraints cc = new CellConstraints();
        logPanel.add(new JLabel(ViewUtil.getMessage("portableServerReport.detailLog")), cc.xy(1, 1));
        logPanel.add(getScrollableDetailsLog(), cc.xy(1, 3));
        return logPanel;
    }

    /**
     * Lazy initialize a scrollable version of the details log.
     * 
     * @return The scrollable details log.
     */
    private JScrollPane getScrollableDetailsLog() {
        if (scrollableDetailsLog == null) {
            scrollableDetailsLog = new JScrollPane(getDetailsLog());
        }
        return scrollableDetailsLog;
    }

    /**
     * Instantiate a non-editable details log.
     * 
     * @return the details log.
     */
    protected JTextArea getDetailsLog() {
        if (detailsLog == null) {
            detailsLog = new JTextArea();
            detailsLog.setEditable(false);
            detailsLog.setTabSize(4);
        }
        return detailsLog;
    }

    /**
     * Append the events not yet shown to the details log and, once the
     * import/export has completed or failed, note the final status.
     * 
     * @param results
     *            The DTO that contains the details.
     */
    protected void populateDetailsLog(OfflineBackupMonitoringStateDTO results) {

        // Example: with 5 events already shown and 8 now in the log, events 5 to 7 are appended
        // and the index becomes 8. A log no longer than the index appends nothing.
        if (!results.getEventLog().isEmpty() && nextEventLogIndex < results.getEventLog().size()) {
            List<OfflineBackupMonitoringEvent> eventLog = results.getEventLog().subList(nextEventLogIndex,
                    results.getEventLog().size());
            getDetailsLog().append(formatEventLog(eventLog, results));
            nextEventLogIndex = results.getEventLog().size();
        }
        OfflineBackupProgressStatus progress = results.getProgress();
        // Only the first poll that reports COMPLETED or FAILED gets past this check.
        if (!hasCompleted && (OfflineBackupProgressStatus.COMPLETED.equals(progress) || (OfflineBackupProgressStatus.FAILED
                .equals(progress)))) {
            getDetailsLog().append(progress.toString() + "\n\n");
            showSummary(results);
            hasCompleted = true;
        }
        // The deferred scroll runs after events already queued, so it can see the height after the
        // appended text is laid out. The scroll below uses the height as it is now.
        scrollToEnd();
        int height = getDetailsLog().getHeight();
        // A 1x1 rectangle two pixels above the bottom edge brings the last line into view.
        getDetailsLog().scrollRectToVisible(new Rectangle(0, height - 2, 1, 1));
    }

    /**
     * This method is overridden by the child dialogs to show the appropriate
     * messaging text when the import or export completes.
     * 
     * @param results
     *            the DTO that contains the details of the import or export.
     */
    protected abstract void showSummary(OfflineBackupMonitoringStateDTO results);

    /**
     * Scroll to the end of the details log.
     */
    private void scrollToEnd() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Skipped while the user drags the scroll bar, so the view is not pulled away from
                // where they are reading.
                if (isAdjusting()) {
                    return;
                }
                int height = getDetailsLog().getHeight();
                getDetailsLog().scrollRectToVisible(new Rectangle(0, height - 2, 1, 1));
            }

        });
    }

    /**
     * Determine whether the user is dragging the scroll bar.
     * 
     * @return true if the vertical scroll bar value is adjusting.
     */
    private boolean isAdjusting() {
        JScrollBar scrollBar = getScrollableDetailsLog().getVerticalScrollBar();
        // A missing vertical bar counts as not adjusting.
        if (scrollBar != null && scrollBar.getValueIsAdjusting()) {
            return true;
        }
        return false;
    }

    /**
     * Format the given events as lines of text for the details log.
     * 
     * @param eventLog
     *            the events to format
     * @param results
     *            the DTO the events belong to
     * @return the formatted text
     */
    private String formatEventLog(List<OfflineBackupMonitoringEvent> eventLog, OfflineBackupMonitoringStateDTO results) {
        StringBuffer sb = new StringBuffer();
        for (OfflineBackupMonitoringEvent event : eventLog) {
            if (event.isStartEvent()) {
                // A start event without a user names the current server instead of a user's
                // distinguished name.
                if (event.getUser() == null) {
                    sb.append(getTextLine1()).append(results.getCurrentServer() + "...").append("\n");
                } else {
                    sb.append(getTextLine1()).append(ViewUtil.getMessage("portableServerReport.detailLog.start"))
                            .append(event.getUser().getDistinguishedName()).append("...\n");
                }
            } else if (event.isSuccessEvent()) {
                // Success and failure events are read as always carrying a user, since getUser is
                // dereferenced without a check.
                sb.append(ViewUtil.getMessage("portableServerReport.detailLog.success"))
                        .append(event.getUser().getDistinguishedName()).append(" ")
                        .append(ViewUtil.getMessage("portableServerReport.detailLog.success.detail") + getTextLine2()
                                + "\n");
            } else if (event.isFailureEvent()) {
                sb.append(ViewUtil.getMessage("portableServerReport.detailLog.fail"))
                        .append(event.getUser().getDistinguishedName()).append(" ")
                        .append(ViewUtil.getMessage("portableServerReport.detailLog.fail.detail") + getTextLine3()
                                + "\n");
                // The failure reason goes on its own tab-indented line under the summary line.
                sb.append("\t-").append(event.getReason() + "\n");
            } else if (event.isArchiveEvent()) {
                sb.append(ViewUtil.getMessage("portableServerReport.detailLog.archiving")).append("\n");
            } else if (event.isExtractEvent()) {
                sb.append(ViewUtil.getMessage("portableServerReport.detailLog.extracting")).append("\n");
            } else if (event.isExtractFailedEvent()) {
                sb.append(
                        ViewUtil.getMessage("portableServerReport.detailLog.extract.failed") + " : "
                                + event.getReason()).append("\n");
                sb.append("\t-").append(event.getReason() + "\n");
            }
        }
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.rules.values.support.ApplicationAwareBean#getCommandGroupMembers
     * ()
     */
    @Override
    protected Object[] getCommandGroupMembers() {
        return new Object[] { getCancelCommand() };
    }

    /**
     * Initialize the timer used to refresh the results every second until the
     * import or export has completed or failed.
     */
    protected void initiateTimer() {
        // Runs on a daemon thread, so a timer left running does not keep the JVM alive.
        timer = new Timer("refresh timer", true);
        // The first tick is immediate and later ticks follow every 1000 ms. Each tick starts a new
        // SwingWorker, so a slow service call can overlap the next tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SwingWorker sw = new SwingWorker() {
                    OfflineBackupMonitoringStateDTO results = null;

                    @Override
                    protected Object doInBackground() throws Exception {
                        // The service call runs off the event thread. The DTO reaches
                        // refreshResults in done(), which runs on the event thread.
                        results = reportingService.geOfflineBackupState();
                        if (OfflineBackupProgressStatus.COMPLETED.equals(results.getProgress())
                                || OfflineBackupProgressStatus.FAILED.equals(results.getProgress())) {
                            // Stops further ticks once the run has ended. done() still refreshes
                            // with this final state, so the final status and summary are shown.
                            timer.cancel();
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        // A failed poll is reported and ends the polling, and there are no results
                        // to show.
                        try {
                            get();
                        } catch (ExecutionException e) {
                            timer.cancel();
                            ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                            return;
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        refreshResults(results);
                        getDetailsLog().revalidate();

                    }
                };
                sw.execute();
            };
        }, 0, TimeUnit.SECONDS.toMillis(1));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.ApplicationDialog#onWindowClosing(
     * )
     */
    @Override
    protected void onWindowClosing() {

        // Stops polling when the window closes. initiateTimer must have been called before this
        // runs.
        timer.cancel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.ApplicationDialog#onFinish()
     */
    @Override
    protected boolean onFinish() {
        return true;
    }

    public void setReportingService(OfflineBackupReportingService reportingService) {
        this.reportingService = reportingService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.AbstractDialog#getCancelCommandId(
     * )
     */
    @Override
    protected String getCancelCommandId() {

        return "userContainerTransferResult.closeCommand";
    }

}
