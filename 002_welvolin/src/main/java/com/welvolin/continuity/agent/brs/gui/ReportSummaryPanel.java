/*
 * Builds and shows a small summary dialog after a backup or restore run. The dialog has a banner
 * with the run's status and icon, a wrapped description, and a bordered grid of start time, end
 * time, duration, size and file count. Below these sit View full report and Close buttons. The
 * constructor builds the whole component tree eagerly through lazy getters. The two static show
 * methods then call the same getters to replace the placeholder texts with values from a
 * ProcessSummary, wire the buttons through their own setup helper, center the dialog and defer
 * making it visible to the Swing event queue.
 */
package com.welvolin.continuity.agent.brs.gui;

import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.ui.AgentDialogUtil;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AlertBanner;
import com.welvolin.continuity.agent.ui.ReportDialog;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.util.DateUnit;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.sf.jasperreports.engine.JRException;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Each instance serves exactly one dialog. Listeners are attached by the static setup helpers, not
 * by the panel itself, so a panel built with the plain constructor has buttons that do nothing
 * when pressed.
 */
public class ReportSummaryPanel extends JPanel {
	private static final Logger log = Logger.getLogger(ReportSummaryPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by both the backup and the restore dialog. It is passed to
	 * AgentDialogUtil.createDialog as the dialog size, while the panel's own setSize in initialize
	 * uses slightly smaller values.
	 */
	private static Dimension DIALOG_SIZE = new Dimension(330, 320);

	private AlertBanner alertBanner = null;

	private JPanel pnlCenter = null;

	private MultilineLabel lblDescription = null;

	private JPanel pnlInfo = null;

	private JButton btnViewFullReport = null;

	private JButton btnClose = null;

	private JPanel pnlButtons = null;

	private JLabel lblTimeText = null;

	private JLabel lblSizeText = null;

	private JLabel lblTotalFilesText = null;

	private JLabel lblTime = null;

	private JLabel lblSize = null;

	private JLabel lblTotalFiles = null;

	/**
	 * Empty, transparent filler in the last grid row of the info panel; its weights soak up spare
	 * space so the label rows stay packed at the top left.
	 */
	private JPanel pnlWeight = null;

	private JideTitledBorder infoTitledBorder = null;

	private JLabel lblStartTimeText = null;

	private JLabel lblEndTimeText = null;

	private JLabel lblStartTime = null;

	private JLabel lblEndTime = null;

	/**
	 * A separate formatter per panel instance, so SimpleDateFormat, which keeps mutable state, is
	 * never shared between dialogs. Its output is the full weekday name, the full month name, a
	 * two-digit day, the year and a 24-hour time with seconds.
	 */
	private DateFormat startEndDateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy HH':'mm':'ss");

	/**
	 * This is the default constructor
	 */
	public ReportSummaryPanel() {
		super();
		// Builds every child component now, so the static show methods can call the getters
		// afterwards and always get the instances already in the layout.
		initialize();

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// BorderLayout gives the banner its preferred height at the top and hands all remaining
		// space to the center panel.
		this.setSize(329, 302);
		this.setLayout(new BorderLayout());
		this.add(getAlertBanner(), BorderLayout.NORTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);

	}

	private AlertBanner getAlertBanner() {
		if (this.alertBanner == null) {
			this.alertBanner = new AlertBanner();
			this.alertBanner.setBackground(Color.white);
			this.alertBanner.setTitle(ViewUtil.getMessage("reports.summary.processcompleted"));
			// BorderLayout.NORTH only uses the preferred height, 66 pixels, and stretches the
			// width, so the width of 1 has no effect on the layout.
			this.alertBanner.setPreferredSize(new Dimension(1, 66));
		}

		return this.alertBanner;
	}

	/**
	 * This method initializes pnlCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCenter() {
		// Grid rows in the center panel are 0 for the description across both columns, 1 for the
		// info panel across both columns, and 2 for the buttons in column 1 only. Only the info
		// panel has weights, so it alone grows when the dialog is resized.
		if (this.pnlCenter == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(12, 8, 8, 5);
			gridBagConstraints.gridy = 0;
			this.pnlCenter = new JPanel();
			this.pnlCenter.setLayout(new GridBagLayout());
			this.pnlCenter.setBackground(Color.white);
			this.pnlCenter.add(getLblDescription(), gridBagConstraints);
			this.pnlCenter.add(getPnlInfo(), gridBagConstraints1);
			this.pnlCenter.add(getPnlButtons(), gridBagConstraints2);
		}
		return this.pnlCenter;
	}

	/**
	 * This method initializes lblDescription
	 * 
	 * @return com.jidesoft.swing.MultilineLabel
	 */
	private MultilineLabel getLblDescription() {
		if (this.lblDescription == null) {
			this.lblDescription = new MultilineLabel();
			this.lblDescription.setLineWrap(true);
			this.lblDescription.setWrapStyleWord(true);
			// Placeholder text that both show methods overwrite with ProcessSummary.getReason().
			this.lblDescription.setText("A desription from the process status");
		}

		return this.lblDescription;
	}

	/**
	 * This method initializes pnlInfo
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlInfo() {
		// Info grid layout: rows 0 and 1 hold start and end time, and rows 2 to 4 hold time taken,
		// size and total files. Column 0 carries the bold captions and column 1 the values. Row 5,
		// column 1 holds the weighted filler panel.
		if (this.pnlInfo == null) {
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 1;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.weightx = 1.0D;
			gridBagConstraints9.weighty = 1.0D;
			gridBagConstraints9.gridy = 5;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.weightx = 0;
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 4;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.weightx = 0;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.weightx = 0.0D;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 4;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(5, 10, 0, 5);
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 2;
			this.pnlInfo = new JPanel();
			this.pnlInfo.setLayout(new GridBagLayout());
			// A tiny preferred size keeps the info panel's content from dictating the dialog size;
			// its real size comes from the weights of its cell in the center panel.
			this.pnlInfo.setPreferredSize(new Dimension(10, 10));
			this.pnlInfo.setOpaque(false);
			// The titled border's text can be changed later through getInfoTitledBorder, which the
			// restore dialog does.
			this.pnlInfo.setBorder(getInfoTitledBorder());
			this.pnlInfo.add(getLblTimeText(), gridBagConstraints3);
			this.pnlInfo.add(getLblSizeText(), gridBagConstraints4);
			this.pnlInfo.add(getLblTotalFilesText(), gridBagConstraints5);
			this.pnlInfo.add(getLblTime(), gridBagConstraints6);
			this.pnlInfo.add(getLblSize(), gridBagConstraints7);
			this.pnlInfo.add(getLblTotalFiles(), gridBagConstraints8);
			this.pnlInfo.add(getPnlWeight(), gridBagConstraints9);
			this.pnlInfo.add(getLblStartTimeText(), gridBagConstraints10);
			this.pnlInfo.add(getLblEndTimeText(), gridBagConstraints11);
			this.pnlInfo.add(getLblStartTime(), gridBagConstraints12);
			this.pnlInfo.add(getLblEndTime(), gridBagConstraints13);
		}
		return this.pnlInfo;
	}

	private JideTitledBorder getInfoTitledBorder() {
		if (this.infoTitledBorder == null) {
			// Starts with the backup caption. showRestoreSummaryDialog replaces it, and
			// showBackupSummaryDialog sets the same backup text again.
			this.infoTitledBorder = new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED), ViewUtil.getMessage("reports.summary.backup.infoborder"));
		}

		return this.infoTitledBorder;
	}

	/**
	 * This method initializes btnViewFullReport
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnViewFullReport() {
		// Public so that listeners can be attached from outside the panel. Each call to a setup
		// helper adds another listener rather than replacing one.
		if (this.btnViewFullReport == null) {
			this.btnViewFullReport = new JButton();
			this.btnViewFullReport.setText(ViewUtil.getMessage("reports.summary.viewfullreport"));
		}

		return this.btnViewFullReport;
	}

	/**
	 * This method initializes btnClose
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnClose() {
		if (this.btnClose == null) {
			this.btnClose = new JButton();
			this.btnClose.setText(ViewUtil.getMessage("reports.summary.close"));

		}

		return this.btnClose;
	}

	/**
	 * This method initializes pnlButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlButtons() {
		if (this.pnlButtons == null) {
			this.pnlButtons = new JPanel();
			this.pnlButtons.setLayout(new FlowLayout());
			this.pnlButtons.setPreferredSize(new Dimension(10, 40));
			this.pnlButtons.setOpaque(false);
			// FlowLayout centers the two buttons within the right-hand column cell they occupy in
			// the center panel.
			this.pnlButtons.add(getBtnViewFullReport(), null);
			this.pnlButtons.add(getBtnClose(), null);
		}

		return this.pnlButtons;
	}

	/**
	 * This method initializes lblTimeText
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblTimeText() {
		if (this.lblTimeText == null) {
			this.lblTimeText = new JLabel();
			this.lblTimeText.setText(ViewUtil.getMessage("reports.summary.timetaken"));
			setInfoFont(this.lblTimeText);
			// setInfoFont runs first, and then only the style is switched to bold; the caption
			// keeps the size and family of its current font.
			this.lblTimeText.setFont(this.lblTimeText.getFont().deriveFont(Font.BOLD));
		}

		return this.lblTimeText;
	}

	/**
	 * This method initializes lblSizeText
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblSizeText() {
		if (this.lblSizeText == null) {
			this.lblSizeText = new JLabel();
			this.lblSizeText.setText(ViewUtil.getMessage("reports.summary.size"));
			setInfoFont(this.lblSizeText);
			this.lblSizeText.setFont(this.lblSizeText.getFont().deriveFont(Font.BOLD));

		}

		return this.lblSizeText;
	}

	/**
	 * This method initializes lblTotalFilesText
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblTotalFilesText() {
		if (this.lblTotalFilesText == null) {
			this.lblTotalFilesText = new JLabel();
			this.lblTotalFilesText.setText(ViewUtil.getMessage("reports.summary.totalfiles"));
			setInfoFont(this.lblTotalFilesText);
			this.lblTotalFilesText.setFont(this.lblTotalFilesText.getFont().deriveFont(Font.BOLD));

		}

		return this.lblTotalFilesText;
	}

	/**
	 * This method initializes lblTime
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblTime() {
		if (this.lblTime == null) {
			this.lblTime = new JLabel();
			// Placeholder; the show methods replace it with the DateUnit rendering of
			// ProcessSummary.getTotalTime().
			this.lblTime.setText("23 Minutes");
			setInfoFont(this.lblTime);

		}

		return this.lblTime;
	}

	/**
	 * This method initializes lblSize
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblSize() {
		if (this.lblSize == null) {
			this.lblSize = new JLabel();
			this.lblSize.setText("760 MB");
			setInfoFont(this.lblSize);

		}

		return this.lblSize;
	}

	/**
	 * This method initializes lblTotalFiles
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblTotalFiles() {
		if (this.lblTotalFiles == null) {
			this.lblTotalFiles = new JLabel();
			this.lblTotalFiles.setText("1000");
			setInfoFont(this.lblTotalFiles);
		}

		return this.lblTotalFiles;
	}

	private void setInfoFont(JLabel label) {
		// Info labels keep their default font.
	}

	/**
	 * This method initializes pnlWeight
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlWeight() {
		if (this.pnlWeight == null) {
			this.pnlWeight = new JPanel();
			this.pnlWeight.setLayout(new GridBagLayout());
			this.pnlWeight.setOpaque(false);

		}

		return this.pnlWeight;
	}

	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}

	/**
	 * Wires the backup dialog's buttons. Both listeners hide and then dispose the dialog, so after
	 * either button the dialog cannot be shown again and its native resources are released.
	 */
	private static void setupBackupAction(final JDialog dialog, final ReportSummaryPanel reportSummary, final ReportSessionData sessionData) {
		reportSummary.getBtnClose().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		// Runs on the event dispatch thread, so ReportDialog.showBackupReport blocks event
		// handling until it returns.
		reportSummary.getBtnViewFullReport().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				try {
					// The summary dialog is closed before the report is built, so it is already
					// gone if report generation then fails.
					dialog.setVisible(false);
					dialog.dispose();
					ReportDialog.showBackupReport(sessionData);

				} catch (JRException jre) {
					// A report failure is only logged; the user gets no message, and the summary
					// dialog is not reopened.
					log.error(jre.getMessage(), jre);
				}
			}
		});

	}

	/**
	 * Fills a new panel from processSummary, wires the backup actions and returns the dialog
	 * before it becomes visible. sessionData must be non-null, because its reason is read further
	 * down.
	 */
	public static JDialog showBackupSummaryDialog(ReportSessionData sessionData, ProcessSummary processSummary) {
		// Checked up front, because every label below reads from processSummary.
		if (processSummary == null) {
			throw new IllegalArgumentException("ProcessSummary [processSummary] argument cannot be null");
		}

		// AgentFrame.staticInstance is used as the owner, so that frame must be set up before this
		// is called.
		final JDialog dialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance,
			ViewUtil.getMessage("reports.summary.backup.title"), DIALOG_SIZE, true);
		ReportSummaryPanel reportSummary = new ReportSummaryPanel();
		dialog.add(reportSummary);
		// Replaces the default banner title set in getAlertBanner with the run's status text.
		reportSummary.getAlertBanner().setTitle(processSummary.getStatus());
		reportSummary.getAlertBanner().setIcon(ImageLoader.loadImageIcon("backup.png"));
		reportSummary.getLblDescription().setText(processSummary.getReason());
		// Sets the border caption again, even though it already holds the backup text, so both
		// show methods follow the same sequence of steps.
		reportSummary.getInfoTitledBorder().setTitle(ViewUtil.getMessage("reports.summary.backup.infoborder"));
		reportSummary.getLblTime().setText(DateUnit.millisecondCountToDisplay(processSummary.getTotalTime()));
		reportSummary.getLblSize().setText(FileUtil.byteCountToDisplaySize(processSummary.getCompletedSize(), 2));
		reportSummary.getLblTotalFiles().setText(String.valueOf(processSummary.getCompletedFiles()));

		// getStartTime and getEndTime go straight into DateFormat.format, so both must be non-null
		// dates, or format throws.
		String startTime = reportSummary.startEndDateFormat.format(processSummary.getStartTime());
		String endTime = reportSummary.startEndDateFormat.format(processSummary.getEndTime());
		reportSummary.getLblStartTime().setText(startTime);
		reportSummary.getLblEndTime().setText(endTime);
		// Listeners must be attached before the dialog is shown, or an early click would do
		// nothing.
		setupBackupAction(dialog, reportSummary, sessionData);

		// there is no full report when nothing was backed up
		BackupSessionReason reason = BackupSessionReason.parse(sessionData.getReason());
		// The switch acts only on NO_ITEMS; every other reason leaves the button enabled. A switch
		// on an enum throws NullPointerException when the value is null, so parse must return a
		// constant.
		switch (reason) {
		case NO_ITEMS:
			reportSummary.getBtnViewFullReport().setEnabled(false);
			break;
		}

		// Centering is done while the dialog is still hidden, so it first appears in its final
		// position.
		JideSwingUtilities.centerWindow(dialog);
		// Showing is queued on the event thread, so this method returns the dialog to the caller
		// first. When called from the event thread, the dialog appears only after the current
		// event has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
		return dialog;
	}

	/**
	 * Wires the restore dialog's buttons. Close behaves the same as in the backup dialog, but View
	 * full report hands its work to a SwingWorker.
	 */
	private static void setupRestoreActions(final JDialog dialog, final ReportSummaryPanel reportSummary, final ReportSessionData sessionData) {
		reportSummary.getBtnClose().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		reportSummary.getBtnViewFullReport().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// doInBackground runs on a worker thread, so the dialog is hidden and disposed and
				// the restore report is opened off the event dispatch thread, and the button
				// handler returns at once. The done method is empty, so nothing happens on the
				// event thread when the work finishes.
				new SwingWorker() {
					protected Object doInBackground() {
						try {
							dialog.setVisible(false);
							dialog.dispose();
							ReportDialog.showRestoreReport(sessionData);

						} catch (JRException jre) {
							// Failures go to standard error through printStackTrace, not to the
							// class logger used in the backup path.
							jre.printStackTrace();
						}
						return null;
					}

					protected void done() {
					}
				}.execute();
			}
		});
	}

	/**
	 * Mirrors showBackupSummaryDialog, but with the restore title, icon and border caption. It has
	 * no check on the session reason, so View full report stays enabled, and sessionData is only
	 * captured for the button listener.
	 */
	public static JDialog showRestoreSummaryDialog(ReportSessionData sessionData, ProcessSummary processSummary) {
		if (processSummary == null) {
			throw new IllegalArgumentException("ProcessSummary [processSummary] argument cannot be null");
		}

		final JDialog dialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance,
			ViewUtil.getMessage("reports.summary.restore.title"), DIALOG_SIZE, true);
		ReportSummaryPanel reportSummary = new ReportSummaryPanel();
		dialog.add(reportSummary);
		reportSummary.getAlertBanner().setTitle(processSummary.getStatus());
		reportSummary.getAlertBanner().setIcon(ImageLoader.loadImageIcon("restore.png"));
		reportSummary.getLblDescription().setText(processSummary.getReason());
		// Overwrites the backup caption that getInfoTitledBorder set during construction.
		reportSummary.getInfoTitledBorder().setTitle(ViewUtil.getMessage("reports.summary.restore.infoborder"));
		reportSummary.getLblTime().setText(DateUnit.millisecondCountToDisplay(processSummary.getTotalTime()));
		reportSummary.getLblSize().setText(FileUtil.byteCountToDisplaySize(processSummary.getCompletedSize(), 2));
		reportSummary.getLblTotalFiles().setText(String.valueOf(processSummary.getCompletedFiles()));

		String startTime = reportSummary.startEndDateFormat.format(processSummary.getStartTime());
		String endTime = reportSummary.startEndDateFormat.format(processSummary.getEndTime());
		reportSummary.getLblStartTime().setText(startTime);
		reportSummary.getLblEndTime().setText(endTime);
		// Wiring happens before centering and the queued setVisible, in the same order as the
		// backup dialog.
		setupRestoreActions(dialog, reportSummary, sessionData);
		JideSwingUtilities.centerWindow(dialog);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
		return dialog;
	}

	/**
	 * This method initializes lblStartTimeText
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblStartTimeText() {
		if (this.lblStartTimeText == null) {
			this.lblStartTimeText = new JLabel();
			this.lblStartTimeText.setText(ViewUtil.getMessage("reports.summary.starttime"));
			// Unlike the other captions, this one skips setInfoFont before switching to bold.
			// Since setInfoFont currently does nothing, both captions render the same.
			this.lblStartTimeText.setFont(this.lblStartTimeText.getFont().deriveFont(Font.BOLD));

		}

		return this.lblStartTimeText;
	}

	/**
	 * This method initializes lblEndTimeText
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblEndTimeText() {
		if (this.lblEndTimeText == null) {
			this.lblEndTimeText = new JLabel();
			this.lblEndTimeText.setText(ViewUtil.getMessage("reports.summary.endtime"));
			this.lblEndTimeText.setFont(this.lblEndTimeText.getFont().deriveFont(Font.BOLD));
		}

		return this.lblEndTimeText;
	}

	/**
	 * This method initializes lblStartTime
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblStartTime() {
		if (this.lblStartTime == null) {
			this.lblStartTime = new JLabel();
			// Placeholder only; both show methods overwrite it with the output of
			// startEndDateFormat, which has no comma before the time.
			this.lblStartTime.setText("Sunday, February 05, 2006, 19:37:32");

		}

		return this.lblStartTime;
	}

	/**
	 * This method initializes lblEndTime
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblEndTime() {
		if (this.lblEndTime == null) {
			this.lblEndTime = new JLabel();
			this.lblEndTime.setText("Sunday, February 05, 2006, 19:38:16");

		}

		return this.lblEndTime;
	}

}
