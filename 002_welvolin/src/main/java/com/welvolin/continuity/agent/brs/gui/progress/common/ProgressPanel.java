/*
 * Displays backup or restore progress as rows of components: a process line, the current item
 * path, a bar for the current item, a bytes-processed line, a separator and a bar for the total.
 * loadProgress is the entry point, and each call copies one ProgressModel snapshot into these
 * components. When the model's process changes, it either starts a daemon thread that animates
 * trailing dots after the process text or shows that text statically. It remembers the process in
 * lastCFProcess, so repeated calls with the same process leave the process label alone.
 */
package com.welvolin.continuity.agent.brs.gui.progress.common;

import com.welvolin.continuity.agent.brs.common.progress.ProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.client.common.util.JLinePanel;
import com.welvolin.continuity.client.common.util.MultiLineLabelPanel;
import com.welvolin.continuity.common.util.FileUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.apache.commons.io.FilenameUtils;

public class ProgressPanel extends JPanel {

	private JLabel processTextLabel = null;
	private JLabel currentItemTextLabel = null;
	private JLabel processLabel = null;
	private MultiLineLabelPanel currentItemLabel = null;
	private JProgressBar currentItemProgressBar = null;
	private JLabel totalTextLabel = null;
	private JProgressBar totalProgressBar = null;
	private JLinePanel linePanel1 = null;
	
	/**
	 * At most one animator is referenced here; loadProgress cancels it before replacing it or
	 * before showing static text.
	 */
	private CurrentFileProcessAnimator cAnimator = null;
	
	/**
	 * Repeatedly appends up to four dots to the current process message until cancelled.
	 */
	private class CurrentFileProcessAnimator extends Thread {
		private ProgressModel progressModel;
		/**
		 * Set by cancel from the caller's thread and checked once per loop pass in run.
		 */
		private boolean cancel;
		private StringBuilder appendingText = new StringBuilder();
		/**
		 * With 4, the suffix cycles ".", "..", "...", "...." and then starts again at ".".
		 */
		private int numAppendingChars = 4;
		private char appendingChar = '.';
		public CurrentFileProcessAnimator(ProgressModel progressModel) {
			super("Current File Process Animator");
			// As a daemon thread it does not keep the JVM alive if it is never cancelled.
			this.setDaemon(true);
			this.progressModel = progressModel;
		}
		public void run() {
			while (! cancel) {
				// Clearing the buffer once it holds four dots restarts the cycle at one dot.
				if (appendingText.length() == numAppendingChars) {
					appendingText.delete(0, appendingText.length());
				}
				appendingText.append(appendingChar);
				// Reads the model's process on every tick, so the text follows whatever process
				// the model currently holds.
				getProcessLabel().setText(progressModel.getCurrentFileProcess().getLocalizedMessage() + appendingText);
				// Interruption is ignored; the loop ends only through the cancel flag, at the next
				// check after the current 500 ms sleep.
				try { Thread.sleep(500); } catch (InterruptedException e) { }
			}
		}
		public void cancel() {
			this.cancel = true;
		}
	}
	
	/**
	 * Process last handled by the first switch in loadProgress; it starts as null, so the first
	 * non-null process always sets the process label.
	 */
	private CurrentFileProcess lastCFProcess = null;
	private JLabel lblBytesProcessed = null;
	
	/**
	 * This is the default constructor
	 */
	public ProgressPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Layout rows: 0 process caption and text, 1 current item caption and path, 2 current-item
		// bar, 3 bytes label, 4 separator, 5 total caption, 6 total bar. The separator row has
		// weighty 1 and absorbs spare height.
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridwidth = 2;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.gridy = 3;
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints11.weighty = 1.0D;
		gridBagConstraints11.gridy = 4;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridwidth = 2;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints8.weightx = 1.0D;
		gridBagConstraints8.gridy = 6;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.weighty = 0.0D;
		gridBagConstraints7.gridy = 5;
		totalTextLabel = new JLabel();
		totalTextLabel.setText(ViewUtil.getMessage("progress.progress.total"));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints5.gridy = 2;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.gridy = 1;
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.gridy = 0;
		processLabel = new JLabel();
		processLabel.setText("");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2.gridy = 1;
		currentItemTextLabel = new JLabel();
		currentItemTextLabel.setText(ViewUtil.getMessage("progress.progress.currentitem"));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.gridy = 0;
		processTextLabel = new JLabel();
		processTextLabel.setText(ViewUtil.getMessage("progress.progress.process"));
		this.setLayout(new GridBagLayout());
		this.setSize(388, 132);
		this.setBackground(Color.white);
		this.add(processTextLabel, gridBagConstraints6);
		this.add(currentItemTextLabel, gridBagConstraints2);
		this.add(processLabel, gridBagConstraints3);
		this.add(getCurrentItemLabel(), gridBagConstraints4);
		this.add(getCurrentItemProgressBar(), gridBagConstraints5);
		this.add(totalTextLabel, gridBagConstraints7);
		this.add(getTotalProgressBar(), gridBagConstraints8);
		this.add(getLinePanel1(), gridBagConstraints11);
		this.add(getLblBytesProcessed(), gridBagConstraints12);
	}

	/**
	 * This method initializes currentItemLabel	
	 * 	
	 * @return MultiLineLabelPanel	
	 */
	public MultiLineLabelPanel getCurrentItemLabel() {
		if (currentItemLabel == null) {
			currentItemLabel = new MultiLineLabelPanel();
			// A 1-pixel preferred width keeps a long path from setting the column width; the
			// height is held at 28 pixels for both preferred and minimum size.
			currentItemLabel.setPreferredSize(new Dimension(1, 28));
			currentItemLabel.setMinimumSize(new Dimension(1, 28));
		}
		return currentItemLabel;
	}

	private JLabel getLblBytesProcessed() {
		if(lblBytesProcessed == null) {
			lblBytesProcessed = new JLabel();
			// Shows a dash until loadProgress first sets the text.
			lblBytesProcessed.setText("-");
			// Derives a 9-point font from the label's default font.
			lblBytesProcessed.setFont(lblBytesProcessed.getFont().deriveFont(9.0f));
			lblBytesProcessed.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblBytesProcessed;
	}
	
	/**
	 * This method initializes currentItemProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	public JProgressBar getCurrentItemProgressBar() {
		if (currentItemProgressBar == null) {
			currentItemProgressBar = new JProgressBar();
			currentItemProgressBar.setPreferredSize(new Dimension(100, 15));
			currentItemProgressBar.setMinimumSize(new Dimension(10, 15));
		}
		return currentItemProgressBar;
	}

	/**
	 * This method initializes totalProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	public JProgressBar getTotalProgressBar() {
		if (totalProgressBar == null) {
			totalProgressBar = new JProgressBar();
			totalProgressBar.setPreferredSize(new Dimension(100, 15));
			totalProgressBar.setMinimumSize(new Dimension(10, 15));
		}
		return totalProgressBar;
	}

	/**
	 * This method initializes linePanel1	
	 * 	
	 * @return com.welvolin.continuity.client.common.util.JLinePanel	
	 */
	private JLinePanel getLinePanel1() {
		if (linePanel1 == null) {
			linePanel1 = new JLinePanel();
			linePanel1.setLineOrientation(0);
			linePanel1.setLineNormalColor(Color.lightGray);
			linePanel1.setBackground(Color.white);
			linePanel1.setPreferredSize(new Dimension(10, 5));
			linePanel1.setMinimumSize(new Dimension(10, 5));
			linePanel1.setLineFadeToColor(Color.white);
		}
		return linePanel1;
	}

	public JLabel getCurrentItemTextLabel() {
		return currentItemTextLabel;
	}

	public JLabel getProcessLabel() {
		return processLabel;
	}

	public JLabel getProcessTextLabel() {
		return processTextLabel;
	}

	public JLabel getTotalTextLabel() {
		return totalTextLabel;
	}
	
	/**
	 * Expects a non-null model. Process-dependent labels are touched only when the model has a
	 * current process, but the bars and the bytes label are updated on every call.
	 */
	public void loadProgress(ProgressModel progressModel) {
		// A switch on a null enum throws, so both switches sit behind this check.
		if (progressModel.getCurrentFileProcess() != null) {
			// Only a change of process restarts or stops the animation, so frequent calls during
			// one phase do not start new threads.
			if (! progressModel.getCurrentFileProcess().equals(lastCFProcess)) {
				switch(progressModel.getCurrentFileProcess()) {
				case BACKUP_UPDATING_ACCOUNT_STATUS:
				case BACKUP_CLEARING_CACHE:
				case BACKUP_UPDATING_POLICY:
				case BACKUP_PREPARING:
				case BACKUP_CREATING_SNAPSHOT:
				case BACKUP_SCANNING_FILESYSTEM:
				case BACKUP_SCANNING_NTFS_CHANGE_JOURNAL:
				case CONNECTING:
					// cancel only raises the flag, so the old thread may still be asleep when the
					// new one starts.
					if (cAnimator != null) cAnimator.cancel();
					cAnimator = new CurrentFileProcessAnimator(progressModel);
					cAnimator.start();
					break;
				default:
					// Stops any running animation and shows the process text without dots.
					if (cAnimator != null) cAnimator.cancel();
					getProcessLabel().setText(progressModel.getCurrentFileProcess().getLocalizedMessage());
					break;
				}
				lastCFProcess = progressModel.getCurrentFileProcess();
			}
			
	
			// Runs on every call. File-handling phases show the current file path with separators
			// converted to the platform's, and all other phases clear the label. A null current
			// file leaves the previous path in place.
			switch(progressModel.getCurrentFileProcess()) {
			case BACKUP_SCANNING_FILESYSTEM:
			case BACKUP_SCANNING_NTFS_CHANGE_JOURNAL:
			case BACKUP_PROCESSING:
			case BACKUP_TRANSFERRING:
			case BACKUP_TRANSFERRING_CLEANUP:
			case BACKUP_STREAMING:
			case RESTORE_SCANNING:
			case RESTORE_REBUILDING:
				if (progressModel.getCurrentFile() != null) {
					getCurrentItemLabel().setText(FilenameUtils.separatorsToSystem(progressModel.getCurrentFile()));
				}
				break;
			default:
				getCurrentItemLabel().setText("");
				break;
			}
			
		} 
		
		// JProgressBar's default range is 0 to 100, and its model clamps values outside that
		// range.
		getCurrentItemProgressBar().setValue(progressModel.getCurrentFileProgress());
		getTotalProgressBar().setValue(progressModel.getTotalProgress());
		
		// When both byte counts are 0 the line is blank; a model with 0 processed of 100 total
		// still goes on to one of the formats.
		if (progressModel.getCurrentFileBytesProcessed() == 0 && progressModel.getCurrentFileTotalBytes() == 0) {
			getLblBytesProcessed().setText("");
		} else if (CurrentFileProcess.RESTORE_REBUILDING.equals(progressModel.getCurrentFileProcess())) {
			// Restore rebuilding reports only the current-file progress value through the restore
			// format. A null process fails this equals test and falls through to the backup
			// format.
			getLblBytesProcessed().setText(ViewUtil.getMessage("progress.progress.bytesprocessed.restore.format", progressModel.getCurrentFileProgress()));	
		} else {
			// All other phases show the processed and total sizes, each turned into display text
			// by FileUtil.byteCountToDisplaySize with 2 as its second argument, followed by the
			// progress value.
			getLblBytesProcessed().setText(ViewUtil.getMessage("progress.progress.bytesprocessed.backup.format", 
				FileUtil.byteCountToDisplaySize(progressModel.getCurrentFileBytesProcessed(), 2),
				FileUtil.byteCountToDisplaySize(progressModel.getCurrentFileTotalBytes(), 2), 
				progressModel.getCurrentFileProgress()));
		}
	}
}
