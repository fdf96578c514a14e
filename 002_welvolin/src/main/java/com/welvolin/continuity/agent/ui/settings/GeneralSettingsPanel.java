/*
 * Builds the agent's general settings page. It has a display-options group that chooses whether
 * minimizing goes to the system tray or the taskbar, and a backup-profile group showing the backup
 * server, username, account quota and policy-update controls. Widgets are created lazily by
 * getters, laid out with GridBagLayout when the panel is built, and then bound to buffered value
 * models of the supplied presentation model, whose bean the handlers cast to SettingsModel.
 * Refreshing the quota, updating the policy and changing the password each run in a SwingWorker,
 * so network work stays off the event thread. While a request runs, a modal status dialog driven
 * by client callbacks shows its progress, and failures are logged and reported in warning dialogs.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.general.GeneralClient;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentDialogUtil;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ByteSizeToStringConverter;
import com.welvolin.continuity.agent.ui.ConfirmPasswordPane;
import com.welvolin.continuity.agent.ui.IndeterminateStatusPanel;
import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.net.restore.BrsClientAdapter;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.spring.remoting.ServerResolver;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

public class GeneralSettingsPanel extends JPanel
{
	/**
	 * Static so that the static nested workers CheckPassword and UpdatePolicy can log through it,
	 * as well as the inner UpdateQuota.
	 */
	private final static Logger log = Logger.getLogger(GeneralSettingsPanel.class);

	private static final long serialVersionUID = 1L;
	private JPanel pnlDisplayOptions = null;
	private JLabel lblDisplayDesc = null;
	private JRadioButton rbtnSystemTray = null;
	private JRadioButton rbtnTaskbar = null;
	private JPanel pnlAccountInfo = null;
	private JLabel lblAccountSizeText = null;
	private JLabel lblAccountSizeUsedText = null;
	private JLabel lblAccountSize = null;
	private JLabel lblAccountSizeUsed = null;
	private JButton btnUpdateAccountSize = null;
	/**
	 * Source of every binding in bind(); the quota worker and the change-server handler also cast
	 * its bean to SettingsModel and write to it directly. The strings passed to getBufferedModel
	 * are property names of that bean.
	 */
	private final PresentationModel model;
	private JLabel lblMinimizeLocked = null;
	private JPanel pnlBackupProfile = null;
	private JPanel pnlAccountDetails = null;
	private JLabel lblBackupServer = null;
	private JLabel lblUsername = null;
	private JTextField txtBackupServer = null;
	private JTextField txtUsername = null;
	private JLabel lblChangePasswordDesc = null;
	private JLabel lblChangeBackupServerDesc = null;
	private JButton btnChangePassword = null;
	private JLabel lblQuotaHeading = null;
	private JLabel lblQuotaDesc = null;
	private JPanel pnlWeight = null;
	/**
	 * Created inside getPnlAccountInfo but placed by getPnlPolicy, so the account-info panel must
	 * be built before the policy panel reads this field.
	 */
	private JLabel lblUpdatePolicyDesc = null;

	private JButton btnUpdatePolicy = null;


	private JPanel pnlPolicy = null;

	/**
	 * A null model is rejected up front because bind(), the quota worker and the change-server
	 * handler all read from it.
	 */
	public GeneralSettingsPanel(PresentationModel model)
	{
		if(model == null) {
			throw new IllegalArgumentException("model may not be null");
		}

		this.model = model;
		initialize();
	}

	/**
	 * Stacks the groups in one column: the backup profile in row 1, display options in row 2 and
	 * an empty filler in row 3. Row 0 is left empty.
	 */
	private void initialize()
	{

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.weighty = 1.0D;
		gridBagConstraints3.gridy = 3;
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.weightx = 1.0D;
		gridBagConstraints11.weighty = 0.0D;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints11.gridy = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.insets = new Insets(10, 2, 0, 2);
		gridBagConstraints.gridy = 2;
		// Only an initial size; a parent container's layout manager may resize the panel.
		this.setSize(532, 564);
		this.setLayout(new GridBagLayout());
		this.add(getPnlDisplayOptions(), gridBagConstraints);
		this.add(getPnlBackupProfile(), gridBagConstraints11);
		// The filler gets weighty 1 while the other rows get 0, so all leftover height goes to it
		// and the two groups stay packed at the top.
		this.add(getPnlWeight(), gridBagConstraints3);

		// Must run after the adds above. lblAccountSize and lblAccountSizeUsed are created only
		// inside getPnlAccountInfo, so binding any earlier would pass null labels to
		// Bindings.bind.
		bind();
	}

	/**
	 * Connects widgets to buffered models, so user edits stay pending in the buffer until the
	 * presentation model's trigger commits or flushes them.
	 */
	private void bind() {

		if (model != null) {
			// Both radio buttons share one boolean model, each with its own choice value. The
			// JGoodies radio adapter selects a button when the model equals its choice and writes
			// that choice when the button is clicked, so the two act as a group without a
			// ButtonGroup.
			Bindings.bind(getRbtnSystemTray(), model.getBufferedModel("minimizeToTray"), Boolean.valueOf(true));
			Bindings.bind(getRbtnTaskbar(), model.getBufferedModel("minimizeToTray"), Boolean.valueOf(false));

			// The byte counts are shown through a converter, so the labels display formatted sizes
			// rather than raw numbers.
			Bindings.bind(lblAccountSize, new ByteSizeToStringConverter(model.getBufferedModel("accountSize")));
			Bindings.bind(lblAccountSizeUsed, new ByteSizeToStringConverter(model.getBufferedModel("accountSizeUsed")));
			
			// These fields are read-only, so the binding only carries bean values into the
			// display.
			Bindings.bind(getTxtBackupServer(), model.getBufferedModel("backupServer"));
			Bindings.bind(getTxtUsername(), model.getBufferedModel("username"));
			
			
			// bind property locks
			ValueModel minimizeLockedModel = model.getBufferedModel("minimizeToTrayLocked");

			LockBindings.bindComponentEnablement(getRbtnSystemTray(), minimizeLockedModel, true);
			LockBindings.bindComponentEnablement(getRbtnTaskbar(), minimizeLockedModel, true);

			LockBindings.bindLabelIcon(getLblMinimizeLocked(),
			 LockBindings.NORMAL_ICON,
			 LockBindings.LOCKED_ICON,
			 minimizeLockedModel, true);
		}
	}

	/**
	 * This method initializes pnlDisplayOptions
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlDisplayOptions()
	{
		// Row 0 holds the lock icon label in column 0 and the description in column 1. Rows 1 and
		// 2 hold the tray and taskbar buttons, indented 15 pixels and spanning both columns. The
		// taskbar row's weighty pushes the content to the top.
		if (pnlDisplayOptions == null)
		{
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints4.ipady = 5;
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints2.insets = new Insets(0, 15, 0, 0);
			gridBagConstraints2.gridwidth = 2;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
			gridBagConstraints1.ipady = 0;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.ipady = 5;
			gridBagConstraints.gridy = 0;
			lblDisplayDesc = new JLabel();
			lblDisplayDesc.setText(ViewUtil.getMessage("general.settings.minimize"));
			pnlDisplayOptions = new JPanel();
			pnlDisplayOptions.setLayout(new GridBagLayout());
			// The title uses the panel's own font at plain 11 pt with a blue colour, the same
			// styling as the backup profile border.
			pnlDisplayOptions.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("general.settings.displayoptionsborder"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.getFont().deriveFont(Font.PLAIN, 11.0f), new Color(0, 70, 213)));
			pnlDisplayOptions.setOpaque(false);
			pnlDisplayOptions.add(lblDisplayDesc, gridBagConstraints);
			pnlDisplayOptions.add(getRbtnSystemTray(), gridBagConstraints1);
			pnlDisplayOptions.add(getRbtnTaskbar(), gridBagConstraints2);
			pnlDisplayOptions.add(getLblMinimizeLocked(), gridBagConstraints4);
		}
		return pnlDisplayOptions;
	}

	/**
	 * This method initializes rbtnSystemTray
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbtnSystemTray()
	{
		// Lazy creation means initialize() and bind() receive the same instance no matter which of
		// them calls first.
		if (rbtnSystemTray == null)
		{
			rbtnSystemTray = new JRadioButton();
			rbtnSystemTray.setText(ViewUtil.getMessage("general.settings.systemtray"));
		}
		return rbtnSystemTray;
	}

	/**
	 * This method initializes rbtnTaskbar
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbtnTaskbar()
	{
		if (rbtnTaskbar == null)
		{
			rbtnTaskbar = new JRadioButton();
			rbtnTaskbar.setText(ViewUtil.getMessage("general.settings.taskbar"));
		}
		return rbtnTaskbar;
	}

	/**
	 * This method initializes pnlAccountInfo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlAccountInfo() {
		if (pnlAccountInfo == null) {
			// Created here even though it is shown in the policy panel; see the field comment for
			// the order this requires.
			lblUpdatePolicyDesc = new JLabel();
			lblUpdatePolicyDesc.setText(ViewUtil.getMessage("general.settings.updatepolicydesc"));
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.gridwidth = 2;
			gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints15.weighty = 1.0D;
			gridBagConstraints15.gridy = 6;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.gridwidth = 2;
			gridBagConstraints13.insets = new Insets(10, 0, 5, 0);
			gridBagConstraints13.weightx = 1.0D;
			gridBagConstraints13.fill = GridBagConstraints.BOTH;
			gridBagConstraints13.gridy = 5;
			lblQuotaDesc = new JLabel();
			lblQuotaDesc.setText(ViewUtil.getMessage("general.settings.updateaccountsizedesc"));
			lblQuotaDesc.setVerticalAlignment(SwingConstants.TOP);
			// A preferred width of 1 keeps long message text from widening the panel. The BOTH
			// fill with weightx 1 then stretches the label to the column width, and the label
			// keeps a 30-pixel height.
			lblQuotaDesc.setPreferredSize(new Dimension(1, 30));
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.gridwidth = 2;
			gridBagConstraints14.insets = new Insets(5, 0, 5, 0);
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.gridy = 0;
			lblQuotaHeading = new JLabel();
			lblQuotaHeading.setText(ViewUtil.getMessage("general.settings.currentquota"));
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints7.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints7.ipady = 10;
			gridBagConstraints7.gridy = 4;
			lblAccountSizeUsed = new JLabel();
			// The dash is a placeholder shown until bind() attaches the size converter.
			lblAccountSizeUsed.setText("-");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints1.ipadx = 0;
			gridBagConstraints1.ipady = 10;
			gridBagConstraints1.gridy = 2;
			lblAccountSize = new JLabel();
			lblAccountSize.setText("-");
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints5.insets = new Insets(0, 15, 0, 10);
			gridBagConstraints5.ipady = 10;
			gridBagConstraints5.gridy = 4;
			lblAccountSizeUsedText = new JLabel();
			lblAccountSizeUsedText.setText(ViewUtil.getMessage("general.settings.quoteused"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 15, 0, 10);
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.ipady = 10;
			gridBagConstraints.gridy = 2;
			lblAccountSizeText = new JLabel();
			lblAccountSizeText.setText(ViewUtil.getMessage("general.settings.accountsize"));
			pnlAccountInfo = new JPanel();
			pnlAccountInfo.setLayout(new GridBagLayout());
			// The etched border is drawn only along the top edge, giving a titled separator rather
			// than a full box.
			pnlAccountInfo.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialSide.NORTH), ViewUtil.getMessage("general.settings.quotadetails")));
			pnlAccountInfo.setOpaque(false);
			pnlAccountInfo.add(lblAccountSizeText, gridBagConstraints);
			pnlAccountInfo.add(lblAccountSizeUsedText, gridBagConstraints5);
			pnlAccountInfo.add(lblAccountSize, gridBagConstraints1);
			pnlAccountInfo.add(lblAccountSizeUsed, gridBagConstraints7);
			pnlAccountInfo.add(lblQuotaHeading, gridBagConstraints14);
			pnlAccountInfo.add(lblQuotaDesc, gridBagConstraints13);
			// Rows 0 to 6 read: heading, account size, space used, description, then this button.
			// The button's weighty pushes everything above it to the top; rows 1 and 3 are left
			// empty.
			pnlAccountInfo.add(getBtnUpdateAccountSize(), gridBagConstraints15);
		}
		return pnlAccountInfo;
	}

	/**
	 * This method initializes btnUpdateAccountSize	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnUpdateAccountSize() {
		if (btnUpdateAccountSize == null) {
			btnUpdateAccountSize = new JButton();
			btnUpdateAccountSize.setText(ViewUtil.getMessage("general.settings.updatequota"));
			btnUpdateAccountSize.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new worker is built on each click because a SwingWorker can be executed
					// only once.
					UpdateQuota updateQuota = new UpdateQuota(AgentFrame.staticInstance);
					updateQuota.execute();
				}
			
			});
		}
		return btnUpdateAccountSize;
	}

	/**
	 * This method initializes lblMinimizeLocked	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblMinimizeLocked() {
		if (lblMinimizeLocked == null) {
			lblMinimizeLocked = new JLabel();
			// Has no text; its icon comes from LockBindings.bindLabelIcon in bind().
			lblMinimizeLocked.setText("");
		}
		return lblMinimizeLocked;
	}

	/**
	 * This method initializes pnlBackupProfile	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBackupProfile() {
		// Account details go in row 0, quota info in row 1 and the policy section in row 2. Only
		// the quota row has weighty, so it absorbs extra height inside this group.
		if (pnlBackupProfile == null) {
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.weightx = 1.0D;
			gridBagConstraints9.weighty = 0.0D;
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints9.gridy = 2;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.weighty = 0.0D;
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints6.weighty = 1.0D;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridy = 1;
			pnlBackupProfile = new JPanel();
			pnlBackupProfile.setLayout(new GridBagLayout());
			pnlBackupProfile.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("general.settings.backupprofileborder"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.getFont().deriveFont(Font.PLAIN, 11.0f), new Color(0, 70, 213)));
			// The quota panel must be built before getPnlPolicy below, because that call reads
			// lblUpdatePolicyDesc, which getPnlAccountInfo creates.
			pnlBackupProfile.add(getPnlAccountInfo(), gridBagConstraints);
			pnlBackupProfile.add(getPnlAccountDetails(), gridBagConstraints10);
			pnlBackupProfile.add(getPnlPolicy(), gridBagConstraints9);
		}
		return pnlBackupProfile;
	}

	/**
	 * This method initializes pnlAccountDetails	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlAccountDetails() {
		// Rows: 0 server label and field, 1 username label and field, 2 change-server note, 3
		// change-server button, 4 password note, 5 password button. The last row has weighty 1, so
		// the content sits at the top.
		if (pnlAccountDetails == null) {
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridwidth = 2;
			gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints12.weighty = 1.0D;
			gridBagConstraints12.gridy = 5;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridwidth = 2;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.insets = new Insets(10, 0, 5, 0);
			gridBagConstraints8.gridy = 4;
			lblChangePasswordDesc = new JLabel();
			lblChangePasswordDesc.setText(ViewUtil.getMessage("general.settings.changepasswordnote"));
			lblChangePasswordDesc.setVerticalAlignment(SwingConstants.TOP);
			// Like the quota note, a width of 1 stops the text from setting the panel width; the
			// 45-pixel height leaves more room than the 30-pixel notes.
			lblChangePasswordDesc.setPreferredSize(new Dimension(1, 45));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.NONE;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.weightx = 0.0D;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.NONE;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 0.0D;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 0);
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints2.gridy = 1;
			lblUsername = new JLabel();
			lblUsername.setText(ViewUtil.getMessage("general.settings.username"));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints1.gridy = 0;
			lblBackupServer = new JLabel();
			lblBackupServer.setText(ViewUtil.getMessage("general.settings.backupserver"));
			pnlAccountDetails = new JPanel();
			pnlAccountDetails.setLayout(new GridBagLayout());
			pnlAccountDetails.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialSide.NORTH), ViewUtil.getMessage("general.settings.accountdetailsborder")));
			pnlAccountDetails.add(lblBackupServer, gridBagConstraints1);
			pnlAccountDetails.add(lblUsername, gridBagConstraints2);
			pnlAccountDetails.add(getTxtBackupServer(), gridBagConstraints3);
			pnlAccountDetails.add(getTxtUsername(), gridBagConstraints4);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.insets = new Insets(10, 0, 10, 0);
			lblChangeBackupServerDesc = new JLabel(ViewUtil.getMessage("general.settings.changebackupserver.desc"));
			lblChangeBackupServerDesc.setVerticalAlignment(SwingConstants.TOP);
			lblChangeBackupServerDesc.setPreferredSize(new Dimension(1, 30));
			pnlAccountDetails.add(lblChangeBackupServerDesc, gridBagConstraints5);
			JButton changeButton = new JButton(ViewUtil.getMessage("general.settings.changebackupserver.title"));
			changeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog is shown from the event thread, and only a PROCEED result changes
					// anything; any other result leaves the displayed server as it was.
					final ChangeBackupServerDialog.Result backupServerDialogResult = ChangeBackupServerDialog.showDialog(AgentFrame.staticInstance);
					if(backupServerDialogResult == ChangeBackupServerDialog.Result.PROCEED) {
						// backup server changed
						SettingsModel settingsModel = (SettingsModel)model.getBean();
						
						ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
						// Writes straight to the bean, not through the buffered model. For
						// example, a resolver host of "host" with secure port 443 stores
						// "host:443".
						settingsModel.setBackupServer(String.format("%s:%s", serverResolver.getHost(), serverResolver.getSecurePort()));
					}
				}
			});
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.gridwidth = 2;			
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			pnlAccountDetails.add(changeButton, gridBagConstraints6);
			pnlAccountDetails.add(lblChangePasswordDesc, gridBagConstraints8);
			pnlAccountDetails.add(getBtnChangePassword(), gridBagConstraints12);
		}
		return pnlAccountDetails;
	}

	/**
	 * This method initializes txtBackupServer	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtBackupServer() {
		if (txtBackupServer == null) {
			txtBackupServer = new JTextField();
			// Not editable; the server changes only through the change-server dialog, and the text
			// arrives through the binding.
			txtBackupServer.setPreferredSize(new Dimension(150, 19));
			txtBackupServer.setEditable(false);
		}
		return txtBackupServer;
	}

	/**
	 * This method initializes txtUsername	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtUsername() {
		if (txtUsername == null) {
			txtUsername = new JTextField();
			txtUsername.setPreferredSize(new Dimension(150, 19));
			txtUsername.setEditable(false);
		}
		return txtUsername;
	}

	/**
	 * This method initializes btnChangePassword	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnChangePassword() {
		if (btnChangePassword == null) {
			btnChangePassword = new JButton();
			btnChangePassword.setText(ViewUtil.getMessage("general.settings.changepassword"));
			// One handler instance serves every click and builds a new confirm dialog each time.
			btnChangePassword.addActionListener(new ChangePasswordHandler());


			// Checked once, when the button is first built, so the enabled state reflects the user
			// type at that moment.
			if (Property.USER_TYPE.getValue().equals("INTEGRATED")) {
				// can't change password for integrated logins
				btnChangePassword.setEnabled(false);
			}
		}
		return btnChangePassword;
	}

	/**
	 * This method initializes pnlWeight	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlWeight() {
		// Empty on purpose; it exists only to take spare vertical space in initialize().
		if (pnlWeight == null) {
			pnlWeight = new JPanel();
			pnlWeight.setLayout(new GridBagLayout());
		}
		return pnlWeight;
	}

	/**
	 * Opens a password-confirmation dialog. Cancel hides it, and OK hands both entered passwords
	 * to a CheckPassword worker, which closes the dialog only on success.
	 */
	private class ChangePasswordHandler implements java.awt.event.ActionListener {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			final ConfirmPasswordPane pane = new ConfirmPasswordPane();
			final JDialog dialog = pane.createDialog(AgentFrame.staticInstance, ViewUtil.getMessage("general.settings.changepassword"));
			dialog.setResizable(false);
			// The fixed size is set after createDialog, so it overrides whatever size that call
			// chose.
			dialog.setSize(310, 130);

			// wire up cancel button
			pane.getBtnCancel().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});

			// OK does not hide the dialog itself. CheckPassword decides, so after a mismatch or a
			// failed authentication the dialog stays open for another try.
			pane.getBtnOk().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// ok button was clicked; verify the passwords are the same
					char[] newPassword = pane.getTxtNewPassword().getPassword();
					char[] confirmNewPassword = pane.getTxtConfirmPassword().getPassword();

					// A new worker per click, since each SwingWorker runs once; the dialog is
					// passed as the parent for its messages and progress dialog.
					CheckPassword checkPassword = new CheckPassword(dialog, newPassword, confirmNewPassword);
					checkPassword.execute();
				}
			});


			// show and block until the dialog completes
			dialog.setVisible(true);



		}

	}

	/**
	 * Worker that verifies the passwords entered are correct
	 * 
	 */
	private static class CheckPassword extends SwingWorker<Boolean, Object> {
		/**
		 * parent is the change-password dialog. It is hidden on success, and the messages and
		 * progress dialog are parented to it.
		 */
		private Dialog parent;
		private char[] newPassword;
		private char[] confirmNewPassword;

		/**
		 * Stores the arrays as given; the comparison and the String conversion both read these
		 * same arrays.
		 */
		public CheckPassword(Dialog parent, char[] newPassword, char[] confirmNewPassword) {
			this.parent = parent;
			this.newPassword = newPassword;
			this.confirmNewPassword = confirmNewPassword;
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
		 */
		@Override
		protected Boolean doInBackground() throws Exception {
			// verify both are the same password
			if (!Arrays.equals(newPassword, confirmNewPassword)) {
				// Arrays.equals compares length and each char, so "abc" against "abd" fails here
				// and returns false, leaving the dialog open. Two empty arrays count as equal and
				// go on to authentication.
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.confirmedpasswordincorrect"), ViewUtil.getMessage("general.settings.error.passwordincorrect"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
				return false;
			}

			// passwords match; authenticate the account
			String newPasswordStr = new String(newPassword);

			// the account is authenticated with the new password, not the stored one
			ServerResolver server = ServiceLocator.getServerHostResolver();
			// The client is built with the stored username but the new password, so authentication
			// succeeds only if the server already accepts that password.
			GeneralClient client = ClientSingleton.getGeneralClientForAuthenticate(server.getHost(), server.getSecurePort(), Property.USERNAME.getValue(), newPasswordStr);
			// Built before the call but not shown yet; its connecting() callback makes it visible
			// once the client starts connecting.
			ChangingPasswordProgress progress = new ChangingPasswordProgress(parent);

			try {
				// Uses the stored user key and reports progress through the listener. Each caught
				// failure below falls through to return false, leaving the stored password
				// unchanged.
				client.authenticate(Property.USER_KEY.getValue(), progress);

				// authentication worked. update the password and
				// reset the clients
				Property.USER_PASSWORD.setValue(newPasswordStr);
				ClientSingleton.resetClients();

				// Closed before returning, so the modal progress dialog is gone before done()
				// hides the parent and shows the success message.
				progress.close();

				return true;
			} catch (Unauthorised unauthorised) {
				// incorrect password
				progress.close();
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.newpasswordincorrect"), ViewUtil.getMessage("general.settings.error.passwordincorrect"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} catch (RequestFailedException e) {
				// unable to check password; let the user know
				log.warn("Request failed whilst changing password", e);
				progress.close();
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabletoconnect"), ViewUtil.getMessage("general.settings.error.changepasswordfailed"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} catch (ClientException e) {
				// unable to check password; let the user know
				log.error("Client error whilst changing password", e);
				progress.close();
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabletoconnect"), ViewUtil.getMessage("general.settings.error.changepasswordfailed"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} finally {
				// Runs on success and on every failure, releasing the authentication client
				// whatever happened.
				if (client != null) {
					client.release();
				}
			}

			// Reached only after one of the caught failures, whose message has already been shown.
			return false;

		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#done()
		 */
		@Override
		protected void done() {
			try {
				// done() runs on the event thread. get() returns the background result, so true
				// hides the dialog and confirms the change, while false leaves it open. An
				// exception not caught in doInBackground comes back out of get() and is swallowed
				// here with no message.
				if (get()) {
					// verification completed and the password has been updated.
					parent.setVisible(false);

					// inform user of the new password
					JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.passwordchanged"), ViewUtil.getMessage("general.settings.passwordchangedtitle"), JOptionPane.INFORMATION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
				}
			} catch (Exception e) {
				// ignored
			}
		}

	}

	/**
	 * Worker that updates the policy
	 * 
	 */
	static class UpdatePolicy extends SwingWorker<Boolean, Object> {
		/**
		 * The component the worker was started for. It is used to find the owning frame for the
		 * status dialog and as the parent of the result messages.
		 */
		private Component parent;

		/**
		 * Created lazily by showStatus; hideStatus leaves it untouched while it is still null.
		 */
		JDialog dialog;

		/**
		 * The worker is started by the update-policy button, which passes the agent's main frame.
		 */
		public UpdatePolicy(Component parent) {
			this.parent = parent;
		}

		/**
		 * Show the dialog.
		 */
		public void showStatus() {
			// create and show the dialog
			if (dialog == null) {
				// Called from doInBackground, so the dialog is built on the worker thread. The
				// first call builds it and later calls reuse it.
				Frame parentFrame = JideSwingUtilities.getFrame(parent);
				dialog = AgentDialogUtil.createDialog(parentFrame, ViewUtil.getMessage("general.settings.updatepolicy"), true);

				// create content of the dialog
				IndeterminateStatusPanel statuspanel = new IndeterminateStatusPanel(ViewUtil.getMessage("general.settings.updatingpolicy"), ViewUtil.getMessage("general.settings.policy.checkingforupdates"));
				dialog.add(statuspanel);
				dialog.setSize(400, 200);
				JideSwingUtilities.centerWindow(dialog);
			}

			// The status dialog is modal, so setVisible(true) blocks until it is hidden. Posting
			// the call to the event thread lets the worker go on with the update.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dialog.setVisible(true);
				}
			});
		}

		/**
		 * Hide the dialog
		 */
		protected void hideStatus() {
			// Only hides the dialog; it is not disposed, so a later showStatus on the same worker
			// can show it again.
			if (dialog != null) {
				dialog.setVisible(false);
			}
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
		 */
		@Override
		protected Boolean doInBackground() throws Exception {
			// The status dialog is shown before the update starts, since checking for a new policy
			// alone can take time.
			try {
				// first show that progress is being made; determining if there is an update alone can take time
				showStatus();

				// perform the update
				AgentPolicyService service = new AgentPolicyService();
				// Passes the database and server policy sources and the database destination to
				// AgentPolicyService; the update itself happens inside that service.
				service.updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE, PolicyDestination.DATABASE_DESTINATION);

				return true;
			} catch (Throwable e) {
				// Any Throwable, including errors, is logged and reported as a warning, and the
				// worker then returns false.
				log.error("Failed to update policy", e);
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabletoupdatepolicy"), ViewUtil.getMessage("general.settings.updatepolicy"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			}

			return false;
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#done()
		 */
		@Override
		protected void done() {
			// The status dialog is hidden before the result is read, so the outcome message does
			// not appear behind it. On false the warning has already been shown from
			// doInBackground.
			try {
				hideStatus();

				if (get()) {
					// policy was updated; inform the user
					JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.policyupdatedsuccessfully"), ViewUtil.getMessage("general.settings.policyupdate"), JOptionPane.INFORMATION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
				}
			} catch (Exception e) {
				// ignored
			}
		}

	}



	/**
	 * Worker that gets the account quota
	 * 
	 */
	private class UpdateQuota extends SwingWorker {
		/**
		 * Parent for the warning dialogs; the progress dialog is parented to
		 * AgentFrame.staticInstance directly.
		 */
		private Frame parent;

		public UpdateQuota(Frame parent) {
			this.parent = parent;
		}

		/* (non-Javadoc)
		 * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
		 */
		protected Object doInBackground() throws Exception {
			// Unlike the password check, this uses the shared general client, which holds the
			// saved credentials.
			GeneralClient client = ClientSingleton.getGeneralClient();
			UpdatingQuotaProgress progress = new UpdatingQuotaProgress(AgentFrame.staticInstance);

			try {
				// issue the authenticate request to re-obtain the quota
				AccountStatus status = client.authenticate(Property.USER_KEY.getValue(), progress);
				client.release();

				// authentication was successful. update the system properties and model
				Property.ACCOUNT_SIZE.setLongValue(status.accountSize);
				// The quota values come from the AccountStatus returned by authenticate, which
				// re-reads them from the server.
				Property.ACCOUNT_SIZE_USED.setLongValue(status.accountUsed);

				// The model values are read back from the properties just written, so the bean
				// shows the same numbers that were stored.
				SettingsModel settingsModel = (SettingsModel) model.getBean();
				settingsModel.setAccountSize(Property.ACCOUNT_SIZE.getLongValue());
				settingsModel.setAccountSizeUsed(Property.ACCOUNT_SIZE_USED.getLongValue());

				// The shared size cache gets the same two values, so code reading sizes through
				// the cache sees the new quota.
				AccountSizeCache sizeCache = AccountSizeCache.getInstance();
				sizeCache.updateAccountSize(status.accountSize);
				sizeCache.updateAccountSizeUsed(status.accountUsed);

				// Reloads the system summary so its view picks up the new account sizes.
				AgentDesktopManager.getInstance().getSystemSummaryModel().load();
			} catch (Unauthorised e) {
				// Bad credentials and a missing account both arrive as Unauthorised. The progress
				// dialog is closed by the finally block.
				log.warn("Failed to update quota; the user credentials are invalid or the account does not exist", e);
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabledtoauthenticateaccount"), ViewUtil.getMessage("general.settings.error.updatequotafailed"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} catch (RequestFailedException e) {
				// unable to update quota; let the user know
				log.warn("Request failed whilst updating quota", e);
				// Closed before the warning so the modal progress dialog does not stay over it.
				progress.close();
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabletoconnect"), ViewUtil.getMessage("general.settings.error.updatequotafailed"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} catch (ClientException e) {
				// unable to update quota; let the user know
				log.error("Client error whilst updating quota", e);
				progress.close();
				JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("general.settings.error.unabletoconnect"), ViewUtil.getMessage("general.settings.error.updatequotafailed"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			} finally {
				// Runs on every path, so the progress dialog always ends hidden and disposed;
				// calling close again after an earlier close only repeats the hide and dispose.
				progress.close();
				if (client != null) {
					client.release();
				}
			}
			// The worker has no done() override, so this result is never read; the effects come
			// from the model and property updates above.
			return null;
		}

	}


	/**
	 * A progress listener for the quota request. It keeps a modal status dialog hidden until the
	 * client reports it is connecting, updates the text as the request advances, and is closed by
	 * the caller through close().
	 */
	static class UpdatingQuotaProgress extends BrsClientAdapter {

		/**
		 * Package-private and final; the same dialog is shown by connecting() and disposed by
		 * close().
		 */
		final JDialog dialog;
		private final IndeterminateStatusPanel statuspanel;		


		/**
		 * The dialog is built and centred here but not shown. Because it is modal, it is made
		 * visible only through invokeLater in connecting().
		 */
		public UpdatingQuotaProgress(Frame parent) {
			dialog = AgentDialogUtil.createDialog(parent, ViewUtil.getMessage("general.settings.updatequota"), true);

			// create content of the dialog
			statuspanel = new IndeterminateStatusPanel(ViewUtil.getMessage("general.settings.updatingquota"), "");

			dialog.add(statuspanel);
			dialog.setSize(400, 200);
			JideSwingUtilities.centerWindow(dialog);
		}

		/**
		 * Close the dialog.
		 */
		public void close() {
			// dispose() releases the window's native resources after hiding it; this listener's
			// dialog is not meant to be shown again after close.
			dialog.setVisible(false);
			dialog.dispose();
		}

		/* (non-Javadoc)
		 * @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connected()
		 */
		public void connected() {
			// Called once the client has connected, replacing the connecting text with the quota
			// message.
			statuspanel.setDescription(ViewUtil.getMessage("general.settings.updatingquotamessage"));
		}

		/* (non-Javadoc)
		 * @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connecting()
		 */
		public void connecting() {
			// The text is set on the calling thread, while showing is posted to the event thread
			// so that the modal setVisible does not block the thread running the request.
			statuspanel.setDescription(ViewUtil.getMessage("connectingdialog.message"));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dialog.setVisible(true);
				}
			});
		}


	}

	/**
	 * Same progress behaviour as UpdatingQuotaProgress, but owned by a Dialog so that it stacks
	 * above the change-password dialog, with password-specific texts.
	 */
	static class ChangingPasswordProgress extends BrsClientAdapter {

		final JDialog dialog;
		private final IndeterminateStatusPanel statuspanel;		


		/**
		 * Parented to the change-password dialog, so it appears over it and is centred on screen.
		 */
		public ChangingPasswordProgress(Dialog parent) {
			dialog = AgentDialogUtil.createDialog(parent, ViewUtil.getMessage("general.settings.changepassword"), true);

			// create content of the dialog
			statuspanel = new IndeterminateStatusPanel(ViewUtil.getMessage("general.settings.changingpassword"), "");

			dialog.add(statuspanel);
			dialog.setSize(400, 200);
			JideSwingUtilities.centerWindow(dialog);
		}

		/**
		 * Close the dialog.
		 */
		public void close() {
			dialog.setVisible(false);
			dialog.dispose();
		}

		/* (non-Javadoc)
		 * @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connected()
		 */
		public void connected() {
			statuspanel.setDescription(ViewUtil.getMessage("general.settings.updatingpasswordmessage"));
		}

		/* (non-Javadoc)
		 * @see com.welvolin.continuity.core.net.restore.BrsClientAdapter#connecting()
		 */
		public void connecting() {
			statuspanel.setDescription(ViewUtil.getMessage("connectingdialog.message"));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dialog.setVisible(true);
				}
			});
		}


	}
	/**
	 * This method initializes btnUpdatePolicy	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnUpdatePolicy() {
		// Built lazily and placed only by getPnlPolicy.
		if (btnUpdatePolicy == null) {
			btnUpdatePolicy = new JButton();
			btnUpdatePolicy.setText(ViewUtil.getMessage("general.settings.updatepolicybtn"));
			btnUpdatePolicy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Passes the main frame so the status dialog and messages find their owning
					// frame. A new worker per click, since each runs once.
					UpdatePolicy process = new UpdatePolicy(AgentFrame.staticInstance);
					process.execute();
				}

			});
		}
		return btnUpdatePolicy;
	}






	/**
	 * This method initializes pnlPolicy	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlPolicy() {
		// Row 0 holds the description across both columns and row 1 holds the button, anchored
		// top-left.
		if (pnlPolicy == null) {
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.gridwidth = 2;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridwidth = 2;
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.weighty = 0.0D;
			gridBagConstraints12.insets = new Insets(5, 0, 5, 0);
			pnlPolicy = new JPanel();
			pnlPolicy.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialSide.NORTH), ViewUtil.getMessage("general.settings.policyupdateborder")));
			pnlPolicy.setLayout(new GridBagLayout());
			// Uses the field created by getPnlAccountInfo; if this panel were built first, the
			// field would still be null.
			pnlPolicy.add(lblUpdatePolicyDesc, gridBagConstraints12);
			pnlPolicy.add(getBtnUpdatePolicy(), gridBagConstraints22);
		}
		return pnlPolicy;
	}

}
