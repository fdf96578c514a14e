package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 
 * Implements an "Export User Containers" dialog that consists of panels that
 * display the progress of the export. This information includes the total count
 * of users being exported, the number of users passed and failed, and a details
 * log, refreshed at 1-second intervals.
 * <p>
 * Although really simple, this implementation is hard coded for the "Export
 * User Containers" function. This code uses the <code>JIDE Common Layer</code>
 * to achieve styled labels.
 * 
 */
public class ExportReportDialog extends AbstractImportExportReportDialog {

    /**
     * The dialog has a fixed size. Within it, the details log row is the only part that grows.
     */
    public ExportReportDialog() {
        setTitle(ViewUtil.getMessage("portableServerReport.export.title"));
        setTitlePaneTitle(ViewUtil.getMessage("portableServerReport.export.titlePaneTitle"));
        setDescription(ViewUtil.getMessage("portableServerReport.export.desc"));
        setPreferredSize(new Dimension(680, 380));
        setResizable(false);
    }

    @Override
    public JPanel getProgressPanel() {
        JPanel progressPanel = new JPanel(new FormLayout("4dlu, fill:pref:grow, 4dlu",
                "fill:pref:none, 4dlu, fill:pref:none, 4dlu, fill:pref:none, 4dlu"));
        progressPanel.setBorder(new TitledBorder(ViewUtil.getMessage("portableServerReport.progress")));
        CellConstraints cc = new CellConstraints();
        progressPanel.add(containerProgressLabel, cc.xy(2, 1));
        userContainerProgressBar.setIndeterminate(false);
        progressPanel.add(userContainerProgressBar, cc.xy(2, 3));
        progressPanel.add(passFailLabel, cc.xy(2, 5));
        return progressPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welvolin.continuity.controlcenter.offlinebackup.AbstractImportExportReportDialog
     * #showSummary(com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO
     * )
     */
    @Override
    protected void showSummary(OfflineBackupMonitoringStateDTO results) {
        // Nothing to do.
    }

    /**
     * Refreshes the individual panels that make up this component with textual
     * information with dynamic details. This method also calls the method that
     * refreshes the details log.
     * 
     * @param results
     *            the DTO containing the specific details of an import or export
     *            in progress.
     */
    @Override
    public synchronized void refreshResults(OfflineBackupMonitoringStateDTO results) {
        // {%s:bold} is StyledLabelBuilder markup that shows the value in bold. String.format fills
        // in the value first.
        StyledLabelBuilder.setStyledText(currentServerLabel,
                String.format(ViewUtil.getMessage("portableServerReport.currentServer") + " : {%s:bold}",
                        results.getCurrentServer()));
        // Shows the archive path with forward slashes. getArchive must not return null here.
        StyledLabelBuilder.setStyledText(currentArchiveLabel,
                String.format(ViewUtil.getMessage("portableServerReport.export.archive") + " :  %s", results
                        .getArchive().replace('\\', '/')));
        Integer usersProcessed = results.getNumUsersProcessed();
        Integer totalUsers = results.getTotalUsersToProcess();
        // Shows the user being worked on, one past the count done but never above the total.
        // Example: 2 of 5 processed shows "3 of 5", and 5 of 5 shows "5 of 5". A null count fails
        // on unboxing.
        StyledLabelBuilder.setStyledText(
                containerProgressLabel,
                String.format(ViewUtil.getMessage("portableServerReport.export.exporting") + " {%d:bold} of {%d:bold} "
                        + ViewUtil.getMessage("portableServerReport.userContainers"),
                        (usersProcessed < totalUsers ? usersProcessed + 1 : usersProcessed), totalUsers));
        // The maximum is set before the value so that the bar's range already covers the processed
        // count.
        userContainerProgressBar.setMaximum(results.getTotalUsersToProcess());
        StyledLabelBuilder.setStyledText(passFailLabel,
                String.format(ViewUtil.getMessage("portableServerReport.success") + " : {%d:bold} | "
                        + ViewUtil.getMessage("portableServerReport.failed") + " : {%d:bold}",
                        results.getSuccessfulUsersProcessed(), results.getFailedUsersProcessed()));
        userContainerProgressBar.setValue(results.getNumUsersProcessed());
        // The log is updated after the labels, so the final status line appears alongside the
        // final counts.
        populateDetailsLog(results);
    }

    @Override
    protected String getTextLine1() {
        // Each prefix ends with a space to separate it from the text appended after it in the log.
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.export.exporting")).append(' ').toString();
    }

    @Override
    protected String getTextLine2() {
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.export.exported")).append(' ').toString();
    }

    @Override
    protected String getTextLine3() {
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.export.export")).append(' ').toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.richclient.dialog.TitledApplicationDialog#onInitialized
     * ()
     */
    @Override
    protected void onInitialized() {
        // Start the refresh timer.
        initiateTimer();
    }
}
