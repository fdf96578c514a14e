/*
 * Swing panel that asks the user what to do about a scheduled backup: start it now, snooze it for
 * a chosen delay, or skip it. The static show methods build a modal, always-on-top dialog, add a
 * panel built with either the Quartz job context (fire) or only the trigger (misfire), hook the
 * close listener, and block in setVisible until a choice hides the dialog; the caller then reads
 * getOption. A countdown label in the banner starts when the panel is constructed, and its
 * timerStopped callback runs backupNow. Each choice first may turn off future prompts in the
 * shared settings cache, then records the option, closes the dialog and stops the countdown.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.scheduler.ClockTime;
import com.welvolin.continuity.agent.scheduler.Snoozer;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.TimeUnit;
import com.welvolin.continuity.agent.scheduler.ui.CountDownLabel;
import com.welvolin.continuity.agent.scheduler.ui.CountLabelListener;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.policy.DisplayType;
import com.jidesoft.swing.JideSwingUtilities;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Implements CountLabelListener so the countdown label created in getCountDownLabel can call
 * timerStopped on this panel.
 */
public class BackupJobOptions
	extends JPanel
	implements CountLabelListener
{

	//***************************************************************************
	// Enum options
	//***************************************************************************

	public static enum Option
	{
		/**
		 * Recorded by backupNow, snooze or skip; getOption returns null until one of them has run.
		 */
		BACKUP_NOW,
		SNOOZE,
		SKIP
	}

	/**
	 * Used only to log a SchedulerException raised by the deferred snooze.
	 */
	private static final Logger log = Logger.getLogger(BackupJobOptions.class);

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This component contains a banner title
	 */
	private AlertBanner alertBanner = null;

	private JPanel pnlCenter = null;

	private JButton btnBackupNow = null;

	private JButton btnSnooze = null;

	private JComboBox cmbSnoozeTime = null;

	private JCheckBox chkSilent = null;

	private JButton btnSkip = null;

	private JCheckBox chkPromptQuestion = null;

	private JLabel lblQuestion = null;

	/**
	 * The combo time model
	 */
	private ComboBoxModel comboTimeModel = null;

	/**
	 * Created lazily and shared by the banner, which displays it, and by the choice methods, which
	 * stop it.
	 */
	private CountDownLabel countDownLabel = null;

	/**
	 * Assigned in snooze() before the deferred runnable that reads it is posted.
	 */
	private Snoozer snoozer;

	/**
	 * Null for misfire dialogs; snooze() prefers it over the trigger when both are set.
	 */
	private JobExecutionContext context;

	private Trigger trigger;

	private Option option;

	/**
	 * Snapshot taken when the panel is built; it drives which buttons are enabled and the
	 * countdown start value, while applyNotificationSettings reads the settings again.
	 */
	private final DisplayType.BackupNotification settings = SettingsCache.getInstance().getSettings().getDisplay()
		.getBackupNotification();

	/**
	 * Constructor
	 */
	public BackupJobOptions() {
		super();
		initialize();
	}

	/**
	 * Used only by the show methods; this() builds the whole UI first, then the countdown starts
	 * before the dialog is even shown.
	 */
	private BackupJobOptions(JobExecutionContext context, Trigger trigger) {
		this();
		this.context = context;
		this.trigger = trigger;
		getCountDownLabel().startCount();
	}

	/**
	 * Initialize the component.
	 * 
	 */
	private void initialize()
	{
		// Banner across the top, the choice controls fill the rest.
		this.setLayout(new BorderLayout());
		this.add(getAlertBanner(), BorderLayout.NORTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);
	}

	private AlertBanner getAlertBanner()
	{
		if (alertBanner == null)
		{
			// Overrides getLblTitle2 to hand back the countdown label styled with the main title's
			// font, so the banner shows the countdown wherever it asks for that label.
			alertBanner = new AlertBanner()
			{
				public @Override JLabel getLblTitle2() {
					JLabel supersLabel = super.getLblTitle();
					getCountDownLabel().setFont(supersLabel.getFont());
					return getCountDownLabel();
				}
			};
			alertBanner.setTitle(ViewUtil.getMessage("backup.job.options.banner"));
			alertBanner.setBackground(Color.white);
			// Under BorderLayout.NORTH only the preferred height of 66 counts; the width is
			// stretched to the panel.
			alertBanner.setPreferredSize(new Dimension(39, 66));
			alertBanner.setIcon(ImageLoader.loadImageIcon("BackupOptionsHeader.png"));
		}
		return alertBanner;
	}

	private JPanel getPnlCenter()
	{
		if (pnlCenter == null)
		{
			// Grid rows: 0 question, 1 backup now, 2 skip, 5 snooze combo plus snooze button, 6
			// silent checkbox, 7 no-prompt checkbox; rows 3 and 4 hold nothing and so take no
			// space.
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = 1;
			gridBagConstraints41.gridwidth = 3;
			gridBagConstraints41.anchor = GridBagConstraints.NORTHEAST;
			// weighty 1 makes the last row take all spare height, keeping the controls packed at
			// the top and this checkbox anchored top-right.
			gridBagConstraints41.weighty = 1.0;
			gridBagConstraints41.insets = new Insets(5, 0, 0, 5);
			gridBagConstraints41.weightx = 0.0D;
			gridBagConstraints41.gridy = 7;
			// The later gridwidth of 3 is the value in effect, so the silent checkbox spans
			// columns 1 to 3.
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 1;
			gridBagConstraints31.insets = new Insets(0, 15, 0, 15);
			gridBagConstraints31.gridwidth = 2;
			gridBagConstraints31.anchor = GridBagConstraints.WEST;
			gridBagConstraints31.weightx = 1.0D;
			gridBagConstraints31.gridy = 6;
			gridBagConstraints31.gridwidth = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 1;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.insets = new Insets(10, 15, 10, 0);
			gridBagConstraints21.weightx = 1.0D;
			gridBagConstraints21.gridy = 0;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.fill = GridBagConstraints.NONE;
			gridBagConstraints12.insets = new Insets(0, 15, 10, 0);
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			gridBagConstraints11.insets = new Insets(0, 15, 10, 0);
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridy = 1;
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(getBtnBackupNow(), gridBagConstraints11);
			pnlCenter.add(getBtnSkip(), gridBagConstraints12);
			pnlCenter.add(getLblQuestion(), gridBagConstraints21);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.insets = new Insets(0, 5, 0, 15);
			gridBagConstraints.anchor = GridBagConstraints.CENTER;
			gridBagConstraints.gridy = 5;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 5;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
			gridBagConstraints1.gridx = 1;
			pnlCenter.add(getCmbSnoozeTime(), gridBagConstraints1);
			pnlCenter.add(getBtnSnooze(), gridBagConstraints);
			pnlCenter.add(getChkSilent(), gridBagConstraints31);
			pnlCenter.add(getChkPromptQuestion(), gridBagConstraints41);
		}
		return pnlCenter;
	}

	private JButton getBtnBackupNow()
	{
		if (btnBackupNow == null)
		{
			btnBackupNow = new JButton();
			btnBackupNow.setText(ViewUtil.getMessage("backup.job.options.startbackup"));
			btnBackupNow.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					backupNow();
				}
			});
		}
		return btnBackupNow;
	}

	private JButton getBtnSnooze()
	{
		if (btnSnooze == null)
		{
			btnSnooze = new JButton();
			btnSnooze.setText(ViewUtil.getMessage("backup.job.options.snooze"));
			btnSnooze.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					snooze();
				}
			});
			// Snoozing is offered only when the snooze-screen policy allows it.
			btnSnooze.setEnabled(settings.getSnoozeScreen().getAllowSnooze());
		}
		return btnSnooze;
	}

	private JComboBox getCmbSnoozeTime()
	{
		if (cmbSnoozeTime == null)
		{
			cmbSnoozeTime = new JComboBox();
			cmbSnoozeTime.setModel(getComboTimeModel());
		}
		return cmbSnoozeTime;
	}

	private JCheckBox getChkSilent()
	{
		if (chkSilent == null)
		{
			chkSilent = new JCheckBox();
			chkSilent.setText(ViewUtil.getMessage("backup.job.options.silent"));
			chkSilent.setOpaque(false);
		}
		return chkSilent;
	}

	private JButton getBtnSkip()
	{
		if (btnSkip == null)
		{
			btnSkip = new JButton();
			btnSkip.setText(ViewUtil.getMessage("backup.job.options.skip"));
			btnSkip.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					skip();
				}
			});
			// Likewise skipping depends on the policy; the same flag also decides whether closing
			// the window skips.
			btnSkip.setEnabled(settings.getSnoozeScreen().getAllowSkipBackup());
		}
		return btnSkip;
	}

	private JCheckBox getChkPromptQuestion()
	{
		if (chkPromptQuestion == null)
		{
			chkPromptQuestion = new JCheckBox();
			chkPromptQuestion.setText(ViewUtil.getMessage("backup.job.options.noprompt"));
			chkPromptQuestion.setOpaque(false);

			// With locked settings the box cannot be ticked, so applyNotificationSettings never
			// changes the prompt setting.
			if (settings.getLocked())
			{
				chkPromptQuestion.setEnabled(false);
				chkPromptQuestion.setToolTipText(LockBindings.LOCKED_DESC);
				chkPromptQuestion.setIcon(LockBindings.LOCKED_ICON);
			}
		}
		return chkPromptQuestion;
	}
	private JLabel getLblQuestion()
	{
		if (lblQuestion == null)
		{
			lblQuestion = new JLabel();
			lblQuestion.setText(ViewUtil.getMessage("backup.job.options.question"));
		}
		return lblQuestion;
	}

	/**
	 * Get the snooze time combo model.
	 * 
	 * @return combo snooze time model
	 */
	private ComboBoxModel getComboTimeModel()
	{
		if (comboTimeModel == null)
		{
			// Built from a Vector because DefaultComboBoxModel then selects the first entry, 1
			// minute, so the snooze always has a selected ClockTime.
			Vector<ClockTime> times = new Vector<ClockTime>();
			times.add(new ClockTime(1, TimeUnit.MINUTE));
			times.add(new ClockTime(5, TimeUnit.MINUTE));
			times.add(new ClockTime(10, TimeUnit.MINUTE));
			times.add(new ClockTime(15, TimeUnit.MINUTE));
			times.add(new ClockTime(30, TimeUnit.MINUTE));
			times.add(new ClockTime(1, TimeUnit.HOUR));
			times.add(new ClockTime(2, TimeUnit.HOUR));
			times.add(new ClockTime(5, TimeUnit.HOUR));
			comboTimeModel = new DefaultComboBoxModel(times);
		}

		return comboTimeModel;
	}

	private CountDownLabel getCountDownLabel()
	{
		if (countDownLabel == null)
		{
			// Counts down from the snooze screen's configured amount; the other arguments are
			// passed through unchanged.
			countDownLabel = new CountDownLabel(settings.getSnoozeScreen().getAmount(),
				1, CountDownLabel.CountDirection.DOWN, 1000, "", "", true);
			// Registering this panel lets the end of the count trigger backupNow.
			countDownLabel.addCountLabelListener(this);
		}
		return countDownLabel;
	}

	/**
	 * DO_NOTHING_ON_CLOSE leaves the close box to OptionWindowListener, so without skip permission
	 * the dialog cannot be dismissed that way; a non-null title is appended as " - title".
	 */
	private static JDialog getOptionsDialog(Frame owner, String title) {
		final JDialog dialog = AgentDialogUtil.createDialog(owner);
		dialog.setSize(370, 280);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle(ViewUtil.getMessage("backup.job.options.title",
			(title != null ? " - " + title : "")));
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		return dialog;
	}

	/**
	 * Show a dialog with the backup options.
	 */
	public static BackupJobOptions showBackupOptionsForFire(Frame owner, JobExecutionContext context,
		Trigger trigger)
	{
		// Because the dialog is modal, setVisible below blocks until a choice hides it, so the
		// returned panel already carries the chosen option.
		final JDialog dialog = getOptionsDialog(owner, null);
		final BackupJobOptions option = new BackupJobOptions(context, trigger);
		dialog.add(option);
		option.installWindowListener(dialog);

		// Launch the dialog.
		JideSwingUtilities.centerWindow(dialog);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);

		return option;
	}

	/**
	 * Show a dialog with the backup options.
	 */
	public static BackupJobOptions showBackupOptionsForFire(JobExecutionContext context,
		Trigger trigger)
	{
		return showBackupOptionsForFire(null, context, trigger);
	}

	/**
	 * Show a dialog with the backup options.
	 */
	public static BackupJobOptions showBackupOptionsForMisfire(Frame owner, Trigger trigger)
	{
		// The misfire dialog has no job context, so snooze() falls back to a Snoozer built from
		// the trigger.
		final JDialog dialog = getOptionsDialog(owner, ViewUtil
			.getMessage("backup.job.options.previousmissed"));
		final BackupJobOptions option = new BackupJobOptions(null, trigger);
		dialog.add(option);
		dialog.setTitle(dialog.getTitle());
		option.installWindowListener(dialog);

		// Launch the dialog.
		JideSwingUtilities.centerWindow(dialog);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);

		return option;
	}

	/**
	 * Show a dialog with the backup options.
	 */
	public static BackupJobOptions showBackupOptionsForMisfire(Trigger trigger)
	{
		return showBackupOptionsForMisfire(null, trigger);
	}

	public Option getOption() {
		return option;
	}
	
	/**
	 * Walks up the container chain and returns the first JDialog, or null when the panel is not
	 * inside one.
	 */
	private JDialog findParentDialog() {
		Container parent = this.getParent();
		while (parent != null) {
			if (parent instanceof JDialog) {
				return (JDialog) parent;
			}
			parent = parent.getParent();
		}
		
		return null;
	}
	
	/**
	 * Hides and disposes the enclosing dialog, which ends the modal setVisible call; the boolean
	 * result is not used by the callers here.
	 */
	private boolean closeDialog() {
		JDialog dialog = findParentDialog();
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			return true;
		}
		return false;
	}
	
	private void backupNow() {
		applyNotificationSettings();
		// The option is stored before the dialog closes so the blocked show method sees it as soon
		// as it returns.
		this.option = Option.BACKUP_NOW;
		closeDialog();
		getCountDownLabel().stopCount();
	}
	
	private void snooze() {
		applyNotificationSettings();
		this.option = Option.SNOOZE;
		closeDialog();

		// With neither context nor trigger (as in main) no snooze is scheduled, though the option
		// is still SNOOZE.
		boolean snooze = false;
		if (context != null) {
			snoozer = new Snoozer(context);
			snooze = true;
		} else if (trigger != null) {
			snoozer = new Snoozer(trigger);
			snooze = true;
		}
		
		if (snooze) {
			// Runs later on the event thread; the combo and checkbox still hold their values after
			// the dialog is disposed, and a scheduler failure is only logged, leaving the next
			// schedule time unchanged.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run() {
					try {
						Date nextTime = snoozer.snooze((ClockTime) getCmbSnoozeTime()
							.getSelectedItem(), getChkSilent().isSelected());
						TimeScheduler.getState().setNextScheduleTime(nextTime);
					} catch (SchedulerException ex) {
						log.error(ex.getMessage(), ex);
					}
				}
			});
		}

		getCountDownLabel().stopCount();
	}
	
	private void skip() {
		applyNotificationSettings();
		this.option = Option.SKIP;
		closeDialog();

		// Clearing the next schedule time is how a skip is recorded in the scheduler state.
		TimeScheduler.getState().setNextScheduleTime(null);
		getCountDownLabel().stopCount();
	}

	/**
	 * Reads the current settings rather than the snapshot, so a lock applied since the dialog
	 * opened is respected, and commits only when the prompt flag actually changes from true to
	 * false.
	 */
	private void applyNotificationSettings() {
		if (getChkPromptQuestion().isSelected())
		{
			// Get the latest settings
			final DisplayType.BackupNotification settings = SettingsCache.getInstance()
				.getSettings().getDisplay().getBackupNotification();
			if (settings.getLocked() == false && settings.getDisplayPromptBackup()) {
				settings.setDisplayPromptBackup(false);
				SettingsCache.getInstance().commit();
			}
		}
	}

	@Override
	public void timerStopped()
	{
		// When the countdown ends without a choice, the backup starts.
		backupNow();
	}

	/**
	 * A null window is ignored, leaving the dialog with no close behaviour at all.
	 */
	public void installWindowListener(Window window) {
		if (window != null) {
			window.addWindowListener(new OptionWindowListener());
		}
	}
	
	class OptionWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			// When skipping is not allowed the event is ignored and the dialog stays open.
			if (settings.getSnoozeScreen().getAllowSkipBackup()) {
				BackupJobOptions.this.skip();
			}
		}
	}
	
	/**
	 * Manual launcher: shows the fire dialog with no context or trigger and prints the chosen
	 * option.
	 */
	public static void main(String[] args) throws Exception {
		ApplicationContextHolder.initialise();
		UIManager.setLookAndFeel(WindowsLookAndFeel.class.getName());
		BackupJobOptions b = BackupJobOptions.showBackupOptionsForFire(null, null);
		System.out.println(b.getOption());
	}
}
