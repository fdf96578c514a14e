/*
 * Agent client page offering a banner, a prompt label and three hyperlink-style buttons to back up
 * now, configure backup or return. The buttons carry only localized text until the caller attaches
 * behaviour through the three setXxxAction methods, which keep the button's own label and icon.
 * Components are created lazily by their getters and the centre grid is assembled once. The
 * AgentClient hooks do no work: initialise and close are empty, mayClose always allows closing,
 * and getOptions builds its description panel once and returns the same instance afterwards.
 */
package com.welvolin.continuity.agent.ui;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Menu panel offering the backup options.
 */
public class BackupOptionMenu
	extends AbstractAgentClient
{

	/**
	 * The serial UID of this class.
	 */
	private static final long serialVersionUID = 1L;

	private JPanel pnlCenter = null;

	private JideButton btnBackupNow = null;

	private JideButton btnConfigBackup = null;

	private JPanel pnlWeight = null;

	private JLabel lblDescription = null;

	private JideButton btnReturn = null;

	/**
	 * This component contains a wizard title and description.
	 */
	private WizardBannerPanel wizardBannerPanel = null;
	
	private DescriptionOptionsPanel pnlBackupOptions = null;


	/**
	 * Constructor
	 */
	public BackupOptionMenu()
	{
		super();
		initialize();
	}

	/**
	 * Initialize the component.
	 */
	private void initialize()
	{
		// Initial size only; a parent layout manager may replace it.
		this.setSize(607, 400);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.add(getWizardBannerPanel(), BorderLayout.NORTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes pnlCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter()
	{
		if (pnlCenter == null)
		{
			// Column 0 rows: 0 description, 1 backup now, 2 configure, 3 empty filler, 4 return.
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.insets = new Insets(0, 10, 10, 0);
			gridBagConstraints10.gridy = 4;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints2.gridy = 0;
			// Created inline here rather than through a getter, so it exists only after the centre
			// panel is built.
			lblDescription = new JLabel();
			lblDescription.setText(ViewUtil.getMessage("backup.options.select"));
			// weightx and weighty 1 let the empty pnlWeight absorb spare space, pushing the return
			// link to the bottom.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridy = 3;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(20, 20, 0, 0);
			gridBagConstraints1.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.insets = new Insets(10, 20, 0, 0);
			gridBagConstraints11.gridy = 1;
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			// Transparent so the white background set in initialize shows behind the links.
			pnlCenter.setOpaque(false);
			pnlCenter.add(getBtnBackupNow(), gridBagConstraints11);
			pnlCenter.add(getBtnConfigBackup(), gridBagConstraints1);
			pnlCenter.add(getPnlWeight(), gridBagConstraints);
			pnlCenter.add(lblDescription, gridBagConstraints2);
			pnlCenter.add(getBtnReturn(), gridBagConstraints10);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes btnBackupNow
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	private JideButton getBtnBackupNow()
	{
		if (btnBackupNow == null)
		{
			btnBackupNow = new JideButton();
			btnBackupNow.setText(ViewUtil.getMessage("backup.options.backupnow"));

			// Make the button appear like a hyperlink.
			getBtnBackupNow().setButtonStyle(JideButton.HYPERLINK_STYLE);
		}
		return btnBackupNow;
	}

	/**
	 * This method initializes btnConfigBackup
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	private JideButton getBtnConfigBackup()
	{
		if (btnConfigBackup == null)
		{
			btnConfigBackup = new JideButton();
			btnConfigBackup.setText(ViewUtil.getMessage("backup.options.configure"));

			// Make the button appear like a hyperlink.
			getBtnConfigBackup().setButtonStyle(JideButton.HYPERLINK_STYLE);
		}
		return btnConfigBackup;
	}

	/**
	 * This method initializes pnlWeight
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlWeight()
	{
		if (pnlWeight == null)
		{
			pnlWeight = new JPanel();
			pnlWeight.setLayout(new GridBagLayout());
		}
		return pnlWeight;
	}

	/**
	 * @see com.welvolin.continuity.agent.ui.AgentClient#initialise()
	 */
	public void initialise()
	{

	}

	/**
	 * @see com.welvolin.continuity.agent.ui.AgentClient#mayClose()
	 */
	public boolean mayClose()
	{
		// Never vetoes closing.
		return true;
	}

	/**
	 * @see com.welvolin.continuity.agent.ui.AgentClient#close()
	 */
	public void close()
	{

	}

	/**
	 * Get btnReturn
	 * 
	 * @return the btnReturn
	 */
	private JideButton getBtnReturn()
	{
		if (btnReturn == null)
		{
			btnReturn = new JideButton();
			btnReturn.setText(ViewUtil.getMessage("backup.options.return"));
			getBtnReturn().setButtonStyle(JideButton.HYPERLINK_STYLE);
		}

		return btnReturn;
	}

	/**
	 * Get the wizard banner panel
	 * 
	 * @return the wizard banner panel
	 */
	private WizardBannerPanel getWizardBannerPanel()
	{
		if (wizardBannerPanel == null)
		{
			wizardBannerPanel = new WizardBannerPanel();

			wizardBannerPanel.setTitle(ViewUtil.getMessage("backup.options.banner"));
		}
		return wizardBannerPanel;
	}

	/**
	 * Set the backup now action.
	 */
	public void setBackupNowAction(Action backupNowAction)
	{
		// A null action is ignored and any previous action stays; setAction copies the action's
		// text and icon onto the button, so both are saved first and restored to keep the
		// localized label.
		if (backupNowAction != null)
		{
			String text = getBtnBackupNow().getText();
			Icon icon = getBtnBackupNow().getIcon();

			// Set up the backup action
			getBtnBackupNow().setAction(backupNowAction);
			getBtnBackupNow().setText(text);
			getBtnBackupNow().setIcon(icon);
		}
	}

	/**
	 * Set the configure backup action.
	 */
	public void setConfigureBackupAction(Action configureBackupAction)
	{
		// Same save-and-restore pattern as setBackupNowAction.
		if (configureBackupAction != null)
		{
			String text = getBtnConfigBackup().getText();
			Icon icon = getBtnConfigBackup().getIcon();

			getBtnConfigBackup().setAction(configureBackupAction);
			getBtnConfigBackup().setText(text);
			getBtnConfigBackup().setIcon(icon);
		}
	}

	/**
	 * Set the return action.
	 */
	public void setReturnAction(Action returnAction)
	{
		// Same save-and-restore pattern for the return link.
		if (returnAction != null)
		{
			String text = getBtnReturn().getText();
			Icon icon = getBtnReturn().getIcon();

			getBtnReturn().setAction(returnAction);
			getBtnReturn().setText(text);
			getBtnReturn().setIcon(icon);
		}
	}

	/**
	 * @see com.welvolin.continuity.agent.ui.AgentClient#getOptions()
	 */
	public JComponent getOptions()
	{
		// Built on first call and cached, so repeated calls return the same panel.
		if (pnlBackupOptions == null)
		{
			pnlBackupOptions = new DescriptionOptionsPanel(
				ViewUtil.getMessage("summary.backup"),
				ViewUtil.getMessage("backup.options.description"));
			pnlBackupOptions.setName("pnlBackupOptions");
		}
		return pnlBackupOptions;
	}
}
