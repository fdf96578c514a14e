/*
 * Lays out the restore view on a white GridBag panel: the steps panel at the top left, the
 * checkpoint table below it taking the spare height, the progress panel at the bottom, and the
 * restore info panel in a right column spanning all three rows. As a listener, it pushes each
 * model change into the four subpanels in this order: steps, checkpoints, progress, info. Changes
 * that arrive while the panel is hidden are dropped, not queued, so the display catches up only on
 * the next change received while visible.
 */
package com.welvolin.continuity.agent.brs.gui.progress.restore;

import com.welvolin.continuity.agent.brs.common.progress.ProgressModelListener;
import com.welvolin.continuity.agent.brs.gui.progress.common.CheckpointPanel;
import com.welvolin.continuity.agent.brs.gui.progress.common.ProgressPanel;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRow;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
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

/**
 * This panel is the main container for the backup/restore status panel when it is
 * doing a restore.
 */
public class RestoreProgressPanel extends JPanel 
implements ProgressModelListener<RestoreProgressModel> {

	private CheckpointPanel checkpointPanel = null;
	private ProgressPanel progressPanel = null;
	private RestoreInfoPanel restoreInfoPanel = null;
	private RestoreStepsPanel restoreStepsPanel = null;

	/**
	 * Stays false until a non-null checkpoint list has been turned into rows, and is never reset,
	 * so later lists are not reloaded.
	 */
	private boolean loadedCheckpoints;
	
	
	/* ***********
	 * PUBLIC
	 *********** */
	public RestoreProgressPanel()	{
		super();
		initialize();
	}
	
	
	/* **********
	 * PRIVATE
	 ********** */
	private void initialize() {
		// The steps panel takes row 0 of column 0 and stretches horizontally.
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.weightx = 1.0D;
		gridBagConstraints7.anchor = GridBagConstraints.CENTER;
		gridBagConstraints7.gridy = 0;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		// The info panel spans rows 0 to 2 in column 1; its zero horizontal weight keeps it at its
		// preferred width while the left column takes extra width.
		gridBagConstraints6.gridheight = 3;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.weighty = 1.0D;
		gridBagConstraints6.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints6.weightx = 0.0D;
		gridBagConstraints6.gridy = 0;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weighty = 0.0D;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints5.gridy = 2;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		// The checkpoint panel in row 1 is the only left-column cell with a vertical weight, so it
		// takes extra height while the progress panel in row 2 stays at its own height.
		gridBagConstraints4.weighty = 1.0D;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints4.gridy = 1;
		this.setLayout(new GridBagLayout());
		this.setSize(600, 370);
		this.setBackground(Color.white);
		this.add(getCheckpointPanel(), gridBagConstraints4);
		this.add(getProgressPanel(), gridBagConstraints5);
		this.add(getRestoreInfoPanel(), gridBagConstraints6);
		this.add(getRestoreStepsPanel(), gridBagConstraints7);
	}

	private CheckpointPanel getCheckpointPanel() {
		if (checkpointPanel == null) {
			checkpointPanel = new CheckpointPanel();
			checkpointPanel.setBorder(
					BorderFactory.createTitledBorder(
							null, ViewUtil.getMessage("progress.checkpoints"), 
							TitledBorder.DEFAULT_JUSTIFICATION, 
							TitledBorder.DEFAULT_POSITION, null, null));
		}
		return checkpointPanel;
	}

	private ProgressPanel getProgressPanel() {
		if (progressPanel == null) {
			progressPanel = new ProgressPanel();
			progressPanel.setBorder(
					BorderFactory.createTitledBorder(
							null, ViewUtil.getMessage("progress.progress"), 
							TitledBorder.DEFAULT_JUSTIFICATION, 
							TitledBorder.DEFAULT_POSITION, null, null));
			// A minimum height of 135 keeps the progress panel from being squeezed; the width of 1
			// leaves its horizontal size free.
			progressPanel.setMinimumSize(new Dimension(1, 135));
		}
		return progressPanel;
	}

	private RestoreInfoPanel getRestoreInfoPanel() {
		if (restoreInfoPanel == null) {
			restoreInfoPanel = new RestoreInfoPanel();
			restoreInfoPanel.setPreferredSize(new Dimension(150, 200));
			restoreInfoPanel.setMinimumSize(new Dimension(150, 200));
		}
		return restoreInfoPanel;
	}

	private RestoreStepsPanel getRestoreStepsPanel() {
		if (restoreStepsPanel == null) {
			restoreStepsPanel = new RestoreStepsPanel();
			restoreStepsPanel.setBorder(
					BorderFactory.createTitledBorder(
							null, ViewUtil.getMessage("progress.steps"), 
							TitledBorder.DEFAULT_JUSTIFICATION, 
							TitledBorder.DEFAULT_POSITION, null, null));
			restoreStepsPanel.setMinimumSize(new Dimension(1, 90));
		}
		return restoreStepsPanel;
	}
	
	
	/* ****************************
	 * PROGRESS_MODEL_LISTENER
	 **************************** */
	/**
	 * Loads the steps, the checkpoints, the progress and the info onto 
	 * the panel, but only if this panel is actually visible.
	 */
	public void modelChanged(final RestoreProgressModel progressModel) {
		// Nothing is loaded while the panel is hidden.
		if (isVisible()) {
			
			getRestoreStepsPanel().loadSteps(progressModel);
			
			this.loadCheckpoints(progressModel);
			
			getProgressPanel().loadProgress(progressModel);
			
			getRestoreInfoPanel().loadInfo(progressModel);
		}
	}
	
	protected void loadCheckpoints(RestoreProgressModel progressModel) {
		// Rows are added only once; later calls skip straight to updating the active checkpoint.
		if (!loadedCheckpoints) {
			List<RestoreCheckpointPL> checkpoints = progressModel.getCheckpoints();
			// A null list leaves the flag false, so the next model change tries again.
			if (checkpoints != null) {
				for (RestoreCheckpointPL checkpoint : checkpoints) {
					CheckpointTableRow tableRow = new CheckpointTableRow(
							new Date(checkpoint.getTimestamp()), 
							CheckpointTableRowStatus.UN_PROCESSED);
					getCheckpointPanel().getCheckpointTableModel().addRow(tableRow);
				}
				loadedCheckpoints = true;
			}
		}
		// Both the current checkpoint and its status must be present; otherwise the table's active
		// row is left as it was.
		if (progressModel.getCurrentCheckpoint() != null && 
				progressModel.getCheckpointTableRowStatus() != null) {
			getCheckpointPanel().setActiveCheckpoint(
        			new Date(progressModel.getCurrentCheckpoint().getTimestamp()), 
        			progressModel.getCheckpointTableRowStatus());
		}
	}
}
