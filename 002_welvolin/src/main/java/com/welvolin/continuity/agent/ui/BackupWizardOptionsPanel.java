/*
 * Summary panel titled with the backup summary message whose content stacks a description, the
 * supplied wizard options panel, and a hyperlink-style button bound to the desktop manager's
 * backup-now action.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Summary panel with the backup wizard options and a backup now link.
 */
public class BackupWizardOptionsPanel
	extends AbstractSummaryPanel
{

	/**
	 * The serial UID of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The wizard options panel
	 */
	private WizardOptionsPanel wizardOptionsPanel;


	/**
	 * Constructor
	 */
	public BackupWizardOptionsPanel(WizardOptionsPanel wizardOptionsPanel)
	{
		super(ViewUtil.getMessage("summary.backup"));
		// createContent reads this field, so it is assigned before init() runs.
		this.wizardOptionsPanel = wizardOptionsPanel;
		init();
	}


	@Override
	protected JPanel createContent()
	{
		// One growing column; rows 1, 3 and 5 hold the components with 4dlu gaps, and only row 3,
		// the wizard options, grows vertically.
		JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref, 4dlu, fill:pref:grow, 4dlu, pref"));
		JLabel lblDescription = new JLabel(ViewUtil.getMessage("backup.wizard.options.description"));

		// Backup now link
		JideButton btnBackupNow = new JideButton(
			AgentDesktopManager.getInstance().getBackupNowAction());
		// Text and icon set after construction replace those the action supplied, while the action
		// still handles clicks.
		btnBackupNow.setText(ViewUtil.getMessage("backup.wizard.options.backupnow"));
		btnBackupNow.setButtonStyle(JideButton.HYPERLINK_STYLE);
		btnBackupNow.setHorizontalAlignment(SwingConstants.LEFT);
		btnBackupNow.setForeground(CompanyColorsLoader.get().getColor(
			"agent.hyperlink"));
		btnBackupNow.setIcon(ImageLoader.loadImageIcon("bullet.png"));

		// Add the components.
		CellConstraints cc = new CellConstraints();
		content.add(lblDescription, cc.xy(1, 1));
		content.add(wizardOptionsPanel, cc.xy(1, 3));
		content.add(btnBackupNow, cc.xy(1, 5));

		return content;
	}
}
