/*
 * Shows a two-column summary of a user's backup and restore history as bold caption labels paired
 * with value labels. Each call to update normalises the incoming values and rebuilds the whole
 * panel, so the constructor and later refreshes take the same path.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserLogSummaryPanel extends JPanel {

	private static final long serialVersionUID = -7039065817441545935L;

	public UserLogSummaryPanel(long numBackups, long numRestores, String lastBackup, String lastBackupStatus, String lastSuccessfulBackup, String lastRestore) {
		update(numBackups, numRestores, lastBackup, lastBackupStatus, lastSuccessfulBackup, lastRestore);
	}


	/**
	 * Both null and the literal text "null" count as missing; missing dates become "-" and a
	 * missing status becomes empty.
	 */
	public void update(long numBackups, long numRestores, String lastBackup, String lastBackupStatus, String lastSuccessfulBackup, String lastRestore) {
		// Set up label values
		if(lastSuccessfulBackup == null || lastSuccessfulBackup.equals("null")) {
			lastSuccessfulBackup = "-";
		}
		if(lastBackup == null || lastBackup.equals("null")) {
			lastBackup = "-";
		}
		if(lastBackupStatus == null || lastBackupStatus.equals("null")) {
			lastBackupStatus = "";
		} else {
			// A status of "OK" becomes "(OK)", shown after the last backup value with a space
			// between them; with no status the value is followed by a single trailing space.
			lastBackupStatus = "(" + lastBackupStatus + ")";
		}
		if(lastRestore == null || lastRestore.equals("null")) {
			lastRestore = "-";
		}

		CellConstraints cc = new CellConstraints();

		// Columns 2 and 4 hold the left caption and value, 6 and 8 the right pair, and the two
		// value columns share extra width equally. Rows 2, 4 and 6 carry content, with the right
		// pair using only rows 2 and 4.
		FormLayout layout = new FormLayout(
				"4dlu," +
				" left:pref, 4dlu, left:pref:grow(0.5), 12dlu," +
				" left:pref, 4dlu, left:pref:grow(0.5), 4dlu"
			  , "6dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");

		// A refresh replaces the labels of the last update instead of stacking new ones on them.
		this.removeAll();
		this.setLayout(layout);

		this.setOpaque(false);

		// Number of completed backups
		add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogSummaryPanel.completed.backups"))), cc.xy(2,2));
		// A count of zero shows as "-" rather than "0"; restores follow the same rule.
		String numberOfBackups = numBackups == 0 ? "-" : String.valueOf(numBackups);
		add(new JLabel(numberOfBackups), cc.xy(4,2));

		// Last backup and status
		add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogSummaryPanel.summary.lastbackup"))), cc.xy(2,4));
		add(new JLabel(lastBackup + " " + lastBackupStatus), cc.xy(4,4));

		// Last completed backup
		add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogSummaryPanel.last.completed.backup"))), cc.xy(2,6));
		add(new JLabel(lastSuccessfulBackup), cc.xy(4,6));

		// Number of completed restores
		add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogSummaryPanel.completed.restores"))), cc.xy(6,2));
		String numberOfRestores = numRestores == 0 ? "-" : String.valueOf(numRestores);
		add(new JLabel(numberOfRestores), cc.xy(8,2));

		// Last completed restore
		add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogSummaryPanel.last.completed.restore"))), cc.xy(6,4));
		add(new JLabel(lastRestore), cc.xy(8,4));
		// Components changed after the panel is shown need a new layout pass and a repaint to
		// appear.
		revalidate();
		repaint();
	}
}
