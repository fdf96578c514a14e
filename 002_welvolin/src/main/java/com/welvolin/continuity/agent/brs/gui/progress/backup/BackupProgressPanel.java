/*
 * Shows the live progress of a backup as one white panel built from four sub-panels: a steps list
 * across the top, a checkpoint table under it, a progress bar panel at the bottom, and an info
 * panel down the right side. The panel is registered as a listener on a BackupProgressModel, and
 * each modelChanged call pushes the model into every sub-panel in turn. Checkpoint rows are copied
 * from the model once and then only the active row is updated. Sub-panels are created lazily by
 * private getters, and initialize is the first caller of each.
 */
package com.welvolin.continuity.agent.brs.gui.progress.backup;

import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.common.progress.ProgressModelListener;
import com.welvolin.continuity.agent.brs.gui.progress.common.CheckpointPanel;
import com.welvolin.continuity.agent.brs.gui.progress.common.ProgressPanel;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRow;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BackupProgressPanel extends JPanel implements ProgressModelListener<BackupProgressModel> {
    private CheckpointPanel checkpointPanel = null;
    private ProgressPanel progressPanel = null;
    private BackupInfoPanel backupInfoPanel = null;
    private BackupStepsPanel backupStepsPanel = null;
    /**
     * Set once the model's checkpoint list has been copied into the table, so later model updates
     * do not append the same rows again.
     */
    private boolean loadedCheckpoints;


    public BackupProgressPanel() {
        super();
        initialize();
    }


    private void initialize() {
        // Steps panel: column 0, row 0, stretched horizontally but with no vertical weight, so it
        // keeps its own height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new Insets(5,5,5,5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridy = 0;
        // Info panel: column 1 spanning all three rows, with weightx 0 so the left column takes
        // all extra width and this one stays at its 150-pixel size.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridheight = 3;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5,0,5, 5);
        gridBagConstraints3.weightx = 0.0;
        gridBagConstraints3.gridy = 0;
        // Progress panel: column 0, row 2, filling only horizontally with no vertical weight.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5,5,5,5);
        gridBagConstraints2.anchor = GridBagConstraints.CENTER;
        gridBagConstraints2.weighty = 0.0;
        gridBagConstraints2.gridy = 2;
        // Checkpoint table: column 0, row 1, the only left-column cell with weighty 1, so it
        // absorbs any extra height when the window grows.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0,5,0,5);
        gridBagConstraints1.gridy = 1;
        this.setLayout(new GridBagLayout());
        this.setSize(600, 370);
        this.setBackground(Color.white);
        this.add(getCheckpointPanel(), gridBagConstraints1);
        this.add(getProgressPanel(), gridBagConstraints2);
        this.add(getBackupInfoPanel(), gridBagConstraints3);
        this.add(getBackupStepsPanel(), gridBagConstraints);

    }


    /**
     * Each getter builds its panel on the first call and returns the same instance afterwards, so
     * modelChanged always updates the components that initialize added to the layout.
     */
    private CheckpointPanel getCheckpointPanel() {
        if(checkpointPanel == null) {
            checkpointPanel = new CheckpointPanel();
            checkpointPanel.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("progress.checkpoints"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        }
        return checkpointPanel;
    }


    private ProgressPanel getProgressPanel() {
        if(progressPanel == null) {
            progressPanel = new ProgressPanel();
            progressPanel.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("progress.progress"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            // A minimum width of 1 leaves width to the layout, while the height keeps the progress
            // area from collapsing below 135 pixels.
            progressPanel.setMinimumSize(new Dimension(1,135));
        }
        return progressPanel;
    }


    private BackupInfoPanel getBackupInfoPanel() {
        if(backupInfoPanel == null) {
            backupInfoPanel = new BackupInfoPanel();
            backupInfoPanel.setPreferredSize(new Dimension(150, 200));
            backupInfoPanel.setMinimumSize(new Dimension(150,200));
        }
        return backupInfoPanel;
    }


    private BackupStepsPanel getBackupStepsPanel() {
        if(backupStepsPanel == null) {
            backupStepsPanel = new BackupStepsPanel();
            backupStepsPanel.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("progress.steps"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            backupStepsPanel.setMinimumSize(new Dimension(1,90));
        }
        return backupStepsPanel;
    }


    public void modelChanged(BackupProgressModel model) {
        // Updates that arrive while the panel is hidden are not applied, so after becoming visible
        // it shows nothing new until the model fires its next change.
        if(isVisible()) {
            getBackupStepsPanel().loadSteps(model);

            loadCheckpoints(model);

            getProgressPanel().loadProgress(model);
            getBackupInfoPanel().loadInfo(model);
        }
    }


    protected void loadCheckpoints(BackupProgressModel model) {
        // Rows are added only on the first call that sees a non-null list; if the model has no
        // list yet, the flag stays false and the next update tries again.
        if(!loadedCheckpoints) {
            List<CheckpointPL> checkpoints = model.getCheckpoints();
            if(checkpoints != null) {
                for (CheckpointPL checkpoint : checkpoints) {
                    // Every checkpoint starts as UN_PROCESSED, and its timestamp is treated as
                    // epoch milliseconds by the Date constructor.
                    CheckpointTableRow tableRow = new CheckpointTableRow(new Date(checkpoint.getTimestamp()), CheckpointTableRowStatus.UN_PROCESSED);
                    getCheckpointPanel().getCheckpointTableModel().addRow(tableRow);
                }

                loadedCheckpoints = true;
            }
        }

        // The active row is moved on every update, but only when the model has both a current
        // checkpoint and a status for it.
        if(model.getCurrentCheckpoint() != null && model.getCheckpointTableRowStatus() != null) {
            getCheckpointPanel().setActiveCheckpoint(new Date(model.getCurrentCheckpoint().getTimestamp()), model.getCheckpointTableRowStatus());
        }
    }



}
