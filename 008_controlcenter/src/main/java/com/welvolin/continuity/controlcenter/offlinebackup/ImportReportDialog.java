/*
 * Shows the progress of an import of portable servers and user containers, driven by
 * OfflineBackupMonitoringStateDTO snapshots. The constructor creates the server label and bar and
 * sets the dialog texts. getProgressPanel stacks the server label, the server bar, the inherited
 * container label and user-container bar, and the pass/fail label. refreshResults writes one
 * snapshot into those labels and bars, then hands it to the inherited populateDetailsLog.
 * showSummary appends per-server success and failure counts to the details log, and onInitialized
 * starts the inherited timer.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class ImportReportDialog extends AbstractImportExportReportDialog {

    /**
     * Starts with empty text and is rewritten by every refreshResults call with the "importing N
     * of M" server count.
     */
    private StyledLabel serversProgressLabel;
    /**
     * Determinate bar whose maximum and value are both reset from each snapshot in refreshResults.
     */
    private JProgressBar serverContainerProgressBar;

    public ImportReportDialog() {
        serversProgressLabel = StyledLabelBuilder.createStyledLabel("");
        serverContainerProgressBar = new JProgressBar();
        setTitle(ViewUtil.getMessage("portableServerReport.import.title"));
        setTitlePaneTitle(ViewUtil.getMessage("portableServerReport.import.titlePaneTitle"));
        setDescription(ViewUtil.getMessage("portableServerReport.import.desc"));
        setPreferredSize(new Dimension(680, 380));
        setResizable(false);
    }

    @Override
    public JPanel getProgressPanel() {
        // One stretching column between 4dlu margins; five content rows (1, 3, 5, 7, 9), each
        // followed by a 4dlu gap.
        JPanel progressPanel = new JPanel(new FormLayout("4dlu, fill:pref:grow, 4dlu",
                "fill:pref:none, 4dlu, fill:pref:none, 4dlu, fill:pref:none , 4dlu, fill:pref:none, 4dlu, fill:pref:none, 4dlu"));
        progressPanel.setBorder(new TitledBorder(ViewUtil.getMessage("portableServerReport.progress")));
        CellConstraints cc = new CellConstraints();
        progressPanel.add(serversProgressLabel, cc.xy(2, 1));
        // Determinate mode is needed so the value/maximum pairs set in refreshResults show as a
        // filled proportion.
        serverContainerProgressBar.setIndeterminate(false);
        progressPanel.add(serverContainerProgressBar, cc.xy(2, 3));
        progressPanel.add(containerProgressLabel, cc.xy(2, 5));
        userContainerProgressBar.setIndeterminate(false);
        progressPanel.add(userContainerProgressBar, cc.xy(2, 7));
        progressPanel.add(passFailLabel, cc.xy(2, 9));
        return progressPanel;
    }

    /**
     * Synchronized so that two snapshots cannot interleave their label and bar updates on this
     * instance.
     */
    @Override
    public synchronized void refreshResults(OfflineBackupMonitoringStateDTO results) {

        // The {%s:bold} token is StyledLabel markup, so the server name is drawn in bold after the
        // localized prefix.
        StyledLabelBuilder.setStyledText(currentServerLabel, String.format(ViewUtil
                .getMessage("portableServerReport.currentServer")
                + " : {%s:bold}", results.getCurrentServer()));
        // Every backslash in the archive path is shown as a forward slash, e.g. C:\exp\a.zip
        // becomes C:/exp/a.zip.
        StyledLabelBuilder.setStyledText(currentArchiveLabel, String.format(ViewUtil
                .getMessage("portableServerReport.import.archive")
                + " :  %s", results.getArchive().replace('\\', '/')));

        // The label names the item now in progress: with 2 of 5 servers done it reads "3 of 5",
        // but once 5 of 5 are done it stays "5 of 5". The comparison unboxes both Integers, so a
        // null count throws NullPointerException.
        Integer serversProcessed = results.getNumServersProcessed();
        Integer totalServers = results.getTotalServersToProcess();
        StyledLabelBuilder
                .setStyledText(serversProgressLabel, String.format(ViewUtil
                        .getMessage("portableServerReport.import.importing")
                        + " {%d:bold} of {%d:bold} "
                        + ViewUtil.getMessage("portableServerReport.portableServers"),
                        ((serversProcessed < totalServers) ? (serversProcessed + 1) : serversProcessed),
                        totalServers));
        // Same rule as the server counter: 7 of 10 containers done shows "8 of 10".
        Integer usersProcessed = results.getNumUsersProcessed();
        Integer totalUsers = results.getTotalUsersToProcess();
        StyledLabelBuilder.setStyledText(containerProgressLabel, String.format(ViewUtil
                .getMessage("portableServerReport.import.importing")
                + " {%d:bold} of {%d:bold} "
                + ViewUtil.getMessage("portableServerReport.userContainers"),
                (usersProcessed < totalUsers) ? (usersProcessed + 1) : usersProcessed, totalUsers));
        StyledLabelBuilder.setStyledText(passFailLabel, String.format(ViewUtil
                .getMessage("portableServerReport.success")
                + " : {%d:bold} | " + ViewUtil.getMessage("portableServerReport.failed")
                + " : {%d:bold}", results.getSuccessfulUsersProcessed(), results.getFailedUsersProcessed()));

        // Each maximum is set before its value, because the bar's model clamps a value that
        // exceeds the current maximum.
        userContainerProgressBar.setMaximum(results.getTotalUsersToProcess());
        serverContainerProgressBar.setMaximum(results.getTotalServersToProcess());
        serverContainerProgressBar.setValue(results.getNumServersProcessed());
        userContainerProgressBar.setValue(results.getNumUsersProcessed());
        // The inherited details log is filled from the same snapshot after the labels and bars.
        populateDetailsLog(results);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTextLine1() {
        // Localized "importing" text plus one trailing space, so text the caller appends is
        // separated from it.
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.import.importing")).append(' ').toString();
    }

    /** {@inheritDoc} */
    @Override
    protected String getTextLine2() {
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.import.imported")).append(' ').toString();
    }

    /** {@inheritDoc} */
    @Override
    protected String getTextLine3() {
        return new StringBuffer(ViewUtil.getMessage("portableServerReport.import.import")).append(' ').toString();
    }

    @Override
    protected void showSummary(OfflineBackupMonitoringStateDTO results) {
        // Header followed by a blank line, then one block per server.
        getDetailsLog().append(ViewUtil.getMessage("portableServerReport.import.summary") + " \n\n");
        results.getServersProcessed();
        // For each server in processed order: a heading line, then a tab-indented line with that
        // server's success and failure import counts.
        for (String server : results.getServersProcessed()) {
            getDetailsLog().append(ViewUtil.getMessage("portableServerReport.portableServers.heading") + " : "
                    + server + "\n");
            getDetailsLog().append(
                    "\t" + ViewUtil.getMessage("portableServerReport.import.success") + " : "
                            + results.getSuccessfulImports(server) + "\t"
                            + ViewUtil.getMessage("portableServerReport.import.failed") + " : "
                            + results.getFailureImports(server) + "\n");
        }
    }

    /**
     * Starts the inherited timer as soon as the dialog reports that it is initialized.
     */
    protected void onInitialized() {
        initiateTimer();
    }
}
