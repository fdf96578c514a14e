/*
 * Shows a fixed-size window that mirrors a BackupProgressModel: the planned, processed,
 * transferred and failed file counts, the current file with its throughput and time remaining, and
 * two progress bars. The constructor builds the whole component tree in one pass through lazy
 * getters. Each getter creates its component on the first call and returns the same instance after
 * that. The value labels are created as a side effect of getInfoPanel and getCurrentItemPanel.
 * Every component sits at absolute bounds under a null layout, so moving one means editing its
 * coordinates and those of its neighbours. As a ChangeListener, each event whose source is a
 * BackupProgressModel rewrites every value field from that model's current state.
 */
package com.welvolin.continuity.agent.brs.gui.progress;

import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.TimeUtil;

import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The fields keep every component so that stateChanged can write to the value labels directly.
 * Caption labels are kept as well, but their text is set only once, while the panels are built.
 */
public class SimpleBackupProgressUI extends JFrame implements ChangeListener{
	private JPanel jContentPane = null;
	private JPanel infoPanel = null;
	private JPanel progressPanel = null;
	private JPanel currentItemPanel = null;
	private JProgressBar totalProgressBar = null;
	/**
	 * The labels come in pairs: each ...CaptionLabel holds fixed text set at build time, and its
	 * partner label holds the value that stateChanged writes.
	 */
	private JLabel currentFileProcessCaptionLabel = null;
	private JLabel currentFileCaptionLabel = null;
	private JLabel currentFileProcessLabel = null;
	private JLabel currentFileLabel = null;
	private JLabel newFilesCaptionLabel = null;
	private JLabel changedFilesCaptionLabel = null;
	private JLabel filesProcessedCaptionLabel = null;
	private JLabel filesTransferredCaptionLabel = null;
	private JLabel newFilesLabel = null;
	private JLabel changedFilesLabel = null;
	private JLabel filesProcessedLabel = null;
	private JLabel filesTransferredLabel = null;
	private JButton abortButton = null;
	private JLabel checkpointCaptionLabel = null;
	private JLabel checkpointLabel = null;
	private JLabel filesToProcessCaptionLabel = null;
	private JLabel fileToProcessLabel = null;
	private JLabel filesToTransferCaptionLabel = null;
	private JLabel filesToTransferLabel = null;
	private JSeparator jSeparator = null;
	private JLabel throughputCaptionLabel = null;
	private JLabel timeRemCaptionLabel = null;
	private JLabel throughputLabel = null;
	private JLabel timeRemLabel = null;
	private JProgressBar currentItemProgressBar = null;
	private JLabel filesFailedCaptionLabel = null;
	private JLabel filesFailedLabel = null;
	/**
	 * This is the default constructor
	 */
	public SimpleBackupProgressUI() {
		super();
		// initialize has to run inside the constructor. The value labels stay null until the panel
		// getters have run, and a change event arriving before that would fail when it sets their
		// text.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// 584 by 477 fits the stacked children. The info panel ends at y 206 (25 + 181), the
		// current-file panel at 340 (215 + 125), the total panel at 411 (351 + 60) and the Abort
		// button at 438 (415 + 23). The remaining height goes to the frame's title bar and edges.
		this.setSize(584, 477);
		// Resizing is turned off because the null layout never reflows the absolutely placed
		// children, so a larger frame would only show empty space.
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		this.setTitle("Backup Progress");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once, on the constructor's call. Each of the four children carries its own bounds
		// inside this titled border, and the null layout leaves them exactly where those bounds
		// put them.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createTitledBorder(null, "File Protection :: Backup", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jContentPane.add(getInfoPanel(), null);
			jContentPane.add(getProgressPanel(), null);
			jContentPane.add(getCurrentItemPanel(), null);
			jContentPane.add(getAbortButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes infoPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getInfoPanel() {
		// The labels are created inside this null check, so they exist only after the first call.
		// Planned counts fill rows y 20, 40, 60, 80 and 100, running counts fill rows 135 and 155,
		// and the separator at y 125 sits between the two groups.
		if (infoPanel == null) {
			// Files failed shares row y 135 with Files processed. The processed value spans x 125
			// to 291 (125 + 166), so the failed caption starts at 295 and its value starts at 370.
			filesFailedLabel = new JLabel();
			filesFailedLabel.setBounds(370, 135, 166, 16);
			filesFailedLabel.setText("");
			filesFailedCaptionLabel = new JLabel();
			filesFailedCaptionLabel.setBounds(295, 135, 66, 16);
			// Captions are right-aligned within their width (106 here, 66 for this one), so each
			// caption's text ends just before its value column at x 125 or x 370.
			filesFailedCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			filesFailedCaptionLabel.setText("Files failed:");
			filesToTransferLabel = new JLabel();
			filesToTransferLabel.setBounds(125, 100, 411, 16);
			filesToTransferLabel.setText("");
			filesToTransferCaptionLabel = new JLabel();
			filesToTransferCaptionLabel.setBounds(10, 100, 106, 16);
			filesToTransferCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			filesToTransferCaptionLabel.setText("Files To Transfer:");
			fileToProcessLabel = new JLabel();
			fileToProcessLabel.setBounds(125, 40, 411, 16);
			fileToProcessLabel.setText("");
			filesToProcessCaptionLabel = new JLabel();
			filesToProcessCaptionLabel.setBounds(10, 40, 106, 16);
			filesToProcessCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			filesToProcessCaptionLabel.setText("Files To Process:");
			checkpointLabel = new JLabel();
			checkpointLabel.setBounds(125, 20, 411, 16);
			checkpointLabel.setText("");
			checkpointCaptionLabel = new JLabel();
			checkpointCaptionLabel.setBounds(10, 20, 106, 16);
			checkpointCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			checkpointCaptionLabel.setText("Checkpoint:");
			filesTransferredLabel = new JLabel();
			filesTransferredLabel.setBounds(125, 155, 411, 16);
			filesTransferredLabel.setText("");
			filesProcessedLabel = new JLabel();
			filesProcessedLabel.setBounds(125, 135, 166, 16);
			filesProcessedLabel.setText("");
			changedFilesLabel = new JLabel();
			changedFilesLabel.setBounds(125, 80, 411, 16);
			changedFilesLabel.setText("");
			newFilesLabel = new JLabel();
			newFilesLabel.setBounds(125, 60, 411, 16);
			newFilesLabel.setText("");
			filesTransferredCaptionLabel = new JLabel();
			filesTransferredCaptionLabel.setBounds(10, 155, 106, 16);
			filesTransferredCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			filesTransferredCaptionLabel.setText("Files transferred:");
			filesProcessedCaptionLabel = new JLabel();
			filesProcessedCaptionLabel.setBounds(10, 135, 106, 16);
			filesProcessedCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			filesProcessedCaptionLabel.setText("Files processed:");
			changedFilesCaptionLabel = new JLabel();
			changedFilesCaptionLabel.setBounds(10, 80, 106, 16);
			changedFilesCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			changedFilesCaptionLabel.setText("changed -");
			// The new and changed rows sit directly under Files To Process, which shows their sum,
			// and their short captions read as parts of that total.
			newFilesCaptionLabel = new JLabel();
			newFilesCaptionLabel.setBounds(10, 60, 106, 16);
			newFilesCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			newFilesCaptionLabel.setText("new -");
			infoPanel = new JPanel();
			infoPanel.setLayout(null);
			// The height of 181 holds the last row, which ends at 155 + 16 = 171, plus the bottom
			// edge of the titled border.
			infoPanel.setBounds(15, 25, 546, 181);
			infoPanel.setBorder(BorderFactory.createTitledBorder(null, "Backup Info", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			infoPanel.add(newFilesCaptionLabel, null);
			infoPanel.add(changedFilesCaptionLabel, null);
			infoPanel.add(filesProcessedCaptionLabel, null);
			infoPanel.add(filesTransferredCaptionLabel, null);
			infoPanel.add(newFilesLabel, null);
			infoPanel.add(changedFilesLabel, null);
			infoPanel.add(filesProcessedLabel, null);
			infoPanel.add(filesTransferredLabel, null);
			infoPanel.add(checkpointCaptionLabel, null);
			infoPanel.add(checkpointLabel, null);
			infoPanel.add(filesToProcessCaptionLabel, null);
			infoPanel.add(fileToProcessLabel, null);
			infoPanel.add(filesToTransferCaptionLabel, null);
			infoPanel.add(filesToTransferLabel, null);
			infoPanel.add(getJSeparator(), null);
			infoPanel.add(filesFailedCaptionLabel, null);
			infoPanel.add(filesFailedLabel, null);
		}
		return infoPanel;
	}

	/**
	 * This method initializes progressPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getProgressPanel() {
		if (progressPanel == null) {
			progressPanel = new JPanel();
			progressPanel.setLayout(null);
			// This panel sits below the current-file panel, at y 351 through 411. Its single bar
			// fills the inside of the panel at x 10, y 25.
			progressPanel.setBounds(15, 351, 546, 60);
			progressPanel.setBorder(BorderFactory.createTitledBorder(null, "Total Progress", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			progressPanel.add(getTotalProgressBar(), null);
		}
		return progressPanel;
	}

	/**
	 * This method initializes currentItemPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCurrentItemPanel() {
		// Rows sit at y 20 (file process), 40 (file), 60 (throughput) and 80 (time remaining),
		// with the progress bar at y 100. Captions are 126 wide here, against 106 in the info
		// panel, which moves the values to x 145.
		if (currentItemPanel == null) {
			throughputLabel = new JLabel();
			throughputLabel.setBounds(145, 60, 391, 16);
			throughputLabel.setText("");
			timeRemLabel = new JLabel();
			timeRemLabel.setBounds(145, 80, 391, 16);
			timeRemLabel.setText("");
			timeRemCaptionLabel = new JLabel();
			timeRemCaptionLabel.setBounds(10, 80, 126, 16);
			timeRemCaptionLabel.setText("Time rem:");
			timeRemCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			throughputCaptionLabel = new JLabel();
			throughputCaptionLabel.setBounds(10, 60, 126, 16);
			throughputCaptionLabel.setText("Throughput:");
			throughputCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			currentFileLabel = new JLabel();
			currentFileLabel.setBounds(145, 40, 391, 16);
			currentFileLabel.setText("");
			currentFileProcessLabel = new JLabel();
			currentFileProcessLabel.setBounds(145, 20, 391, 16);
			currentFileProcessLabel.setText("");
			currentFileCaptionLabel = new JLabel();
			currentFileCaptionLabel.setBounds(10, 40, 126, 16);
			currentFileCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			currentFileCaptionLabel.setText("Current File:");
			currentFileProcessCaptionLabel = new JLabel();
			currentFileProcessCaptionLabel.setBounds(10, 20, 126, 16);
			currentFileProcessCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			currentFileProcessCaptionLabel.setText("Current File Process:");
			currentItemPanel = new JPanel();
			currentItemPanel.setLayout(null);
			// The panel runs from y 215 to 340. The bar inside ends at 100 + 14 = 114, which
			// leaves room for the lower border within the height of 125.
			currentItemPanel.setBounds(15, 215, 546, 125);
			currentItemPanel.setBorder(BorderFactory.createTitledBorder(null, "Current File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			currentItemPanel.add(currentFileProcessCaptionLabel, null);
			currentItemPanel.add(currentFileCaptionLabel, null);
			currentItemPanel.add(currentFileProcessLabel, null);
			currentItemPanel.add(currentFileLabel, null);
			currentItemPanel.add(throughputCaptionLabel, null);
			currentItemPanel.add(timeRemCaptionLabel, null);
			currentItemPanel.add(throughputLabel, null);
			currentItemPanel.add(timeRemLabel, null);
			currentItemPanel.add(getCurrentItemProgressBar(), null);
		}
		return currentItemPanel;
	}

	/**
	 * This method initializes totalProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getTotalProgressBar() {
		if (totalProgressBar == null) {
			totalProgressBar = new JProgressBar();
			// No minimum or maximum is set, so the bar keeps JProgressBar's default range of 0 to
			// 100, and getTotalProgress is drawn against a maximum of 100. String painting is off,
			// so no text is drawn over the bar.
			totalProgressBar.setBounds(10, 25, 526, 26);
			totalProgressBar.setStringPainted(false);
		}
		return totalProgressBar;
	}

	/**
	 * This method initializes abortButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getAbortButton() {
		// This is the only public getter. No action listener is attached anywhere in this class,
		// so pressing Abort has an effect only if other code adds a listener to the returned
		// button.
		if (abortButton == null) {
			abortButton = new JButton();
			abortButton.setBounds(470, 415, 91, 23);
			abortButton.setText("Abort");
		}
		return abortButton;
	}

	/**
	 * This method initializes jSeparator	
	 * 	
	 * @return javax.swing.JSeparator	
	 */
	private JSeparator getJSeparator() {
		if (jSeparator == null) {
			jSeparator = new JSeparator();
			// The separator spans the full inner width of 526 at y 125. It divides the planned
			// counts above from the running counts below.
			jSeparator.setBounds(10, 125, 526, 10);
		}
		return jSeparator;
	}

	/**
	 * This method initializes currentItemProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getCurrentItemProgressBar() {
		if (currentItemProgressBar == null) {
			currentItemProgressBar = new JProgressBar();
			// This bar also keeps the default range of 0 to 100. It is 14 high, thinner than the
			// 26-high total bar.
			currentItemProgressBar.setBounds(10, 100, 526, 14);
		}
		return currentItemProgressBar;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// Events from any other source are left without effect, and every label keeps its previous
		// text.
		if(e.getSource() instanceof BackupProgressModel){
			BackupProgressModel model = (BackupProgressModel)e.getSource();
			// Files To Process is derived rather than read directly. For example, 3 new files plus
			// 5 changed files shows "8". The addition happens before String.valueOf, so it is a
			// numeric sum, not a string join.
			fileToProcessLabel.setText(String.valueOf(model.getNewFilesToBackup() + model.getChangedFilesToBackup()));
			newFilesLabel.setText(String.valueOf(model.getNewFilesToBackup()));
			changedFilesLabel.setText(String.valueOf(model.getChangedFilesToBackup()));
			filesToTransferLabel.setText(String.valueOf(model.getFilesToTransfer()));
			filesProcessedLabel.setText(String.valueOf(model.getFilesProcessed()));
			filesTransferredLabel.setText(String.valueOf(model.getFilesTransferred()));
			filesFailedLabel.setText(String.valueOf(model.getFilesFailed()));
			// Throughput and time remaining go through FileUtil and TimeUtil formatters, while
			// every count above is written as plain String.valueOf text.
			throughputLabel.setText(FileUtil.byteSpeedToDisplaySize(model.getThroughput()));
			timeRemLabel.setText(TimeUtil.formatToSeconds(model.getEstimatedTimeRemaining()));
			// Both bars take the model's values as they are, against their 0 to 100 range.
			totalProgressBar.setValue(model.getTotalProgress());
			currentItemProgressBar.setValue(model.getCurrentFileProgress());
			currentFileProcessLabel.setText(model.getCurrentFileProcess().getLocalizedMessage());
			currentFileLabel.setText(model.getCurrentFile());
			// A null checkpoint blanks the field. Otherwise the timestamp is passed to new
			// Date(long), which reads it as milliseconds since the epoch, and Date.toString
			// renders it in the JVM's default time zone.
			checkpointLabel.setText(model.getCurrentCheckpoint()!=null?new Date(model.getCurrentCheckpoint().getTimestamp()).toString():"");
		}
	}
}
