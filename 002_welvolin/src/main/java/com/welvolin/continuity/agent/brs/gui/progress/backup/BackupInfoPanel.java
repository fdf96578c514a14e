/*
 * Builds a side panel of backup statistics. It shows a bold header, the counts of new and changed
 * files to back up, then files processed, files transferred and size backed up, with each value
 * placed beneath its caption. initialize, called from the constructor, creates and places every
 * component in one pass on a GridBagLayout. Each constraint's gridy sets the row, so the order of
 * the add calls does not decide position. Captions come from ViewUtil.getMessage keys, and every
 * label takes one foreground colour looked up through ServiceLocator. Values start at "0" and
 * change only when loadInfo copies them from a BackupProgressModel or other code writes through
 * the label getters.
 */
package com.welvolin.continuity.agent.brs.gui.progress.backup;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.gui.progress.common.InfoPanel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.client.common.util.JLinePanel;
import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.common.util.FileUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BackupInfoPanel extends InfoPanel{
	private JLabel headerTextLabel = null;
	/**
	 * An empty filler placed in the last grid row to take up spare height.
	 */
	private JPanel weightPanel = null;
	private JLabel filesToBackupTextLabel = null;
	private JLabel newFilesToBackupTextLabel = null;
	private JLabel newFilesToBackupLabel = null;
	private JLabel changedFilesToBackupTextLabel = null;
	private JLabel changedFilesToBackupLabel = null;
	/**
	 * A divider drawn in grid row 4, between the files-to-back-up block and the running counts.
	 */
	private JLinePanel linePanel1 = null;
	private JLabel filesProcessedTextLabel = null;
	private JLabel filesProcessedLabel = null;
	private JLabel filesTransferredTextLabel = null;
	private JLabel filesTransferredLabel = null;
	private JLabel sizeBackedUpTextLabel = null;
	private JLabel sizeBackedUpLabel = null;

	public BackupInfoPanel() {
		super();
		initialize();
	}
	
	/**
	 * Grid rows from the top: 0 header, 1 files-to-back-up caption, 2 new, 3 changed, 4 divider
	 * line, 5 and 6 processed caption and value, 7 and 8 transferred, 9 and 10 size backed up, 11
	 * filler. Only rows 2 and 3 use two columns. Every other row spans both columns with gridwidth
	 * 2.
	 */
	private void initialize() {
		// information panel colors
		CompanyColors colors = ServiceLocator.getCompanyColors();
		// The colour is looked up once and applied to every label below, so the whole panel
		// follows the single key "agent.progress.info.foreground".
		Color infoFontColor = colors.getColor("agent.progress.info.foreground");
		
		final GridBagConstraints sizeBackedUpConstraints = new GridBagConstraints();
		sizeBackedUpConstraints.gridx = 0;
		sizeBackedUpConstraints.gridwidth = 2;
		// Value rows use a left inset of 20, while captions use 5, which indents each value under
		// its caption. Captions also get 8 above and 3 below, which separates one
		// caption-and-value block from the next.
		sizeBackedUpConstraints.insets = new Insets(0, 20, 0, 5);
		sizeBackedUpConstraints.fill = GridBagConstraints.HORIZONTAL;
		sizeBackedUpConstraints.anchor = GridBagConstraints.WEST;
		sizeBackedUpConstraints.gridy = 10;
		sizeBackedUpLabel = new JLabel();
		// Value labels start at "0" so the panel shows numbers before the first loadInfo call.
		sizeBackedUpLabel.setText("0");
		sizeBackedUpLabel.setForeground(infoFontColor);
		final GridBagConstraints sizeBackedUpTextConstraints = new GridBagConstraints();
		sizeBackedUpTextConstraints.gridx = 0;
		sizeBackedUpTextConstraints.gridwidth = 2;
		sizeBackedUpTextConstraints.anchor = GridBagConstraints.WEST;
		sizeBackedUpTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		sizeBackedUpTextConstraints.insets = new Insets(8, 5, 3, 5);
		sizeBackedUpTextConstraints.gridy = 9;
		sizeBackedUpTextLabel = new JLabel();
		sizeBackedUpTextLabel.setText(ViewUtil.getMessage("progress.info.sizebackedup"));
		sizeBackedUpTextLabel.setForeground(infoFontColor);
		final GridBagConstraints filesTransferredConstraints = new GridBagConstraints();
		filesTransferredConstraints.gridx = 0;
		filesTransferredConstraints.anchor = GridBagConstraints.WEST;
		filesTransferredConstraints.fill = GridBagConstraints.HORIZONTAL;
		filesTransferredConstraints.gridwidth = 2;
		filesTransferredConstraints.insets = new Insets(0, 20, 0, 5);
		filesTransferredConstraints.gridy = 8;
		filesTransferredLabel = new JLabel();
		filesTransferredLabel.setText("0");
		filesTransferredLabel.setForeground(infoFontColor);
		final GridBagConstraints filesTransferredTextConstraints = new GridBagConstraints();
		filesTransferredTextConstraints.gridx = 0;
		filesTransferredTextConstraints.gridwidth = 2;
		filesTransferredTextConstraints.anchor = GridBagConstraints.WEST;
		filesTransferredTextConstraints.insets = new Insets(8, 5, 3, 5);
		filesTransferredTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		filesTransferredTextConstraints.gridy = 7;
		filesTransferredTextLabel = new JLabel();
		filesTransferredTextLabel.setText(ViewUtil.getMessage("progress.info.filestransferred"));
		filesTransferredTextLabel.setForeground(infoFontColor);
		final GridBagConstraints filesProcessedConstraints = new GridBagConstraints();
		filesProcessedConstraints.gridx = 0;
		filesProcessedConstraints.gridwidth = 2;
		filesProcessedConstraints.anchor = GridBagConstraints.WEST;
		filesProcessedConstraints.fill = GridBagConstraints.HORIZONTAL;
		filesProcessedConstraints.insets = new Insets(0, 20, 0, 5);
		filesProcessedConstraints.gridy = 6;
		filesProcessedLabel = new JLabel();
		filesProcessedLabel.setText("0");
		filesProcessedLabel.setForeground(infoFontColor);
		final GridBagConstraints filesProcessedTextConstraints = new GridBagConstraints();
		filesProcessedTextConstraints.gridx = 0;
		filesProcessedTextConstraints.gridwidth = 2;
		filesProcessedTextConstraints.anchor = GridBagConstraints.WEST;
		filesProcessedTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		filesProcessedTextConstraints.insets = new Insets(8, 5, 3, 0);
		filesProcessedTextConstraints.gridy = 5;
		filesProcessedTextLabel = new JLabel();
		filesProcessedTextLabel.setText(ViewUtil.getMessage("progress.info.filesprocessed"));
		filesProcessedTextLabel.setForeground(infoFontColor);
		final GridBagConstraints linePanelConstraints = new GridBagConstraints();
		linePanelConstraints.gridx = 0;
		linePanelConstraints.gridwidth = 2;
		// BOTH fill with default zero insets lets the divider cover the full width of both columns
		// in its row.
		linePanelConstraints.fill = GridBagConstraints.BOTH;
		linePanelConstraints.gridy = 4;
		final GridBagConstraints changedFilesConstraints = new GridBagConstraints();
		changedFilesConstraints.gridx = 1;
		changedFilesConstraints.anchor = GridBagConstraints.WEST;
		changedFilesConstraints.fill = GridBagConstraints.HORIZONTAL;
		changedFilesConstraints.insets = new Insets(0, 5, 0, 5);
		// Column 1 values carry weightx 0.8 and column 0 captions carry 0.2. On the new and
		// changed rows, spare width is therefore split in favour of the value column.
		changedFilesConstraints.weightx = 0.8;
		changedFilesConstraints.gridy = 3;
		changedFilesToBackupLabel = new JLabel();
		changedFilesToBackupLabel.setText("0");
		changedFilesToBackupLabel.setForeground(infoFontColor);
		final GridBagConstraints changedFilesTextConstraints = new GridBagConstraints();
		changedFilesTextConstraints.gridx = 0;
		changedFilesTextConstraints.insets = new Insets(0, 20, 0, 5);
		changedFilesTextConstraints.anchor = GridBagConstraints.WEST;
		changedFilesTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		changedFilesTextConstraints.weightx = 0.2;
		changedFilesTextConstraints.gridy = 3;
		changedFilesToBackupTextLabel = new JLabel();
		changedFilesToBackupTextLabel.setText(ViewUtil.getMessage("progress.info.changed"));
		changedFilesToBackupTextLabel.setForeground(infoFontColor);
		final GridBagConstraints newFilesConstraints = new GridBagConstraints();
		newFilesConstraints.gridx = 1;
		newFilesConstraints.weightx = 0.8;
		newFilesConstraints.anchor = GridBagConstraints.WEST;
		newFilesConstraints.fill = GridBagConstraints.HORIZONTAL;
		newFilesConstraints.insets = new Insets(0, 5, 0, 5);
		newFilesConstraints.gridy = 2;
		newFilesToBackupLabel = new JLabel();
		newFilesToBackupLabel.setText("0");
		newFilesToBackupLabel.setForeground(infoFontColor);
		final GridBagConstraints newFilesTextConstraints = new GridBagConstraints();
		newFilesTextConstraints.gridx = 0;
		// The new and changed captions use the same left inset of 20 as the value rows, so they
		// read as sub-items under the files-to-back-up caption in row 1.
		newFilesTextConstraints.insets = new Insets(0, 20, 0, 5);
		newFilesTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		newFilesTextConstraints.weightx = 0.2;
		newFilesTextConstraints.gridy = 2;
		newFilesToBackupTextLabel = new JLabel();
		newFilesToBackupTextLabel.setText(ViewUtil.getMessage("progress.info.new"));
		newFilesToBackupTextLabel.setForeground(infoFontColor);
		final GridBagConstraints filesToBackupTextConstraints = new GridBagConstraints();
		filesToBackupTextConstraints.gridx = 0;
		filesToBackupTextConstraints.insets = new Insets(8, 5, 3, 5);
		filesToBackupTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		filesToBackupTextConstraints.anchor = GridBagConstraints.WEST;
		filesToBackupTextConstraints.gridwidth = 2;
		filesToBackupTextConstraints.weightx = 1.0;
		filesToBackupTextConstraints.gridy = 1;
		filesToBackupTextLabel = new JLabel();
		filesToBackupTextLabel.setText(ViewUtil.getMessage("progress.info.filestobackup"));
		filesToBackupTextLabel.setForeground(infoFontColor);
		final GridBagConstraints weightPanelConstraints = new GridBagConstraints();
		weightPanelConstraints.gridx = 0;
		// This is the only non-zero weighty in the panel. All extra height therefore goes to row
		// 11, and the rows above stay packed against the top.
		weightPanelConstraints.weighty = 1.0;
		weightPanelConstraints.weightx = 0.0;
		weightPanelConstraints.fill = GridBagConstraints.BOTH;
		weightPanelConstraints.gridwidth = 2;
		weightPanelConstraints.insets = new Insets(0, 0, 0, 0);
		weightPanelConstraints.gridy = 11;
		final GridBagConstraints headerConstraints = new GridBagConstraints();
		headerConstraints.gridx = 0;
		headerConstraints.weightx = 1.0;
		headerConstraints.anchor = GridBagConstraints.WEST;
		headerConstraints.insets = new Insets(8, 5, 8, 5);
		headerConstraints.fill = GridBagConstraints.HORIZONTAL;
		headerConstraints.gridwidth = 2;
		headerConstraints.gridy = 0;
		headerTextLabel = new JLabel();
		headerTextLabel.setText(ViewUtil.getMessage("progress.info.header"));
		headerTextLabel.setForeground(infoFontColor);
		// deriveFont keeps the label's current face and size and changes only the style, to bold.
		headerTextLabel.setFont(headerTextLabel.getFont().deriveFont(Font.BOLD));

		// The layout is set before any add call. Container passes constraints to the layout
		// manager only if one is already installed when a component is added, so adding first
		// would lose every GridBagConstraints.
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(172, 326));
		this.add(headerTextLabel, headerConstraints);
		this.add(getWeightPanel(), weightPanelConstraints);
		this.add(filesToBackupTextLabel, filesToBackupTextConstraints);
		this.add(newFilesToBackupTextLabel, newFilesTextConstraints);
		this.add(newFilesToBackupLabel, newFilesConstraints);
		this.add(changedFilesToBackupTextLabel, changedFilesTextConstraints);
		this.add(changedFilesToBackupLabel, changedFilesConstraints);
		this.add(getLinePanel1(), linePanelConstraints);
		this.add(filesProcessedTextLabel, filesProcessedTextConstraints);
		this.add(filesProcessedLabel, filesProcessedConstraints);
		this.add(filesTransferredTextLabel, filesTransferredTextConstraints);
		this.add(filesTransferredLabel, filesTransferredConstraints);
		this.add(sizeBackedUpTextLabel, sizeBackedUpTextConstraints);
		this.add(sizeBackedUpLabel, sizeBackedUpConstraints);
	}
	/**
	 * This method initializes weightPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWeightPanel() {
		// Created on its first call and reused after that. It is non-opaque, so the filler area
		// shows the parent's background instead of painting its own.
		if (weightPanel == null) {
			weightPanel = new JPanel();
			weightPanel.setOpaque(false);
		}
		return weightPanel;
	}
	/**
	 * This method initializes linePanel1
	 * 
	 * @return com.welvolin.continuity.client.common.util.JLinePanel
	 */
	private JLinePanel getLinePanel1() {
		if (linePanel1 == null) {
			linePanel1 = new JLinePanel();
			// A horizontal divider given a fade colour and a normal colour. setOpaque(false) lets
			// the parent's background show around it.
			linePanel1.setLineOrientation(SwingConstants.HORIZONTAL);
			linePanel1.setLineFadeToColor(new Color(201, 216, 255));
			linePanel1.setLineNormalColor(Color.lightGray);
			linePanel1.setOpaque(false);
		}
		return linePanel1;
	}
	/**
	 * @return the changedFilesToBackupLabel
	 */
	public JLabel getChangedFilesToBackupLabel() {
		return changedFilesToBackupLabel;
	}
	/**
	 * @return the changedFilesToBackupTextLabel
	 */
	public JLabel getChangedFilesToBackupTextLabel() {
		return changedFilesToBackupTextLabel;
	}
	/**
	 * @return the filesProcessedLabel
	 */
	public JLabel getFilesProcessedLabel() {
		return filesProcessedLabel;
	}
	/**
	 * @return the filesProcessedTextLabel
	 */
	public JLabel getFilesProcessedTextLabel() {
		return filesProcessedTextLabel;
	}
	/**
	 * @return the filesToBackupTextLabel
	 */
	public JLabel getFilesToBackupTextLabel() {
		return filesToBackupTextLabel;
	}
	/**
	 * @return the filesTransferredLabel
	 */
	public JLabel getFilesTransferredLabel() {
		return filesTransferredLabel;
	}
	/**
	 * @return the filesTransferredTextLabel
	 */
	public JLabel getFilesTransferredTextLabel() {
		return filesTransferredTextLabel;
	}
	/**
	 * @return the headerTextLabel
	 */
	public JLabel getHeaderTextLabel() {
		return headerTextLabel;
	}
	/**
	 * @return the newFilesToBackupLabel
	 */
	public JLabel getNewFilesToBackupLabel() {
		return newFilesToBackupLabel;
	}
	/**
	 * @return the newFilesToBackupTextLabel
	 */
	public JLabel getNewFilesToBackupTextLabel() {
		return newFilesToBackupTextLabel;
	}
	/**
	 * @return the sizeBackedUpLabel
	 */
	public JLabel getSizeBackedUpLabel() {
		return sizeBackedUpLabel;
	}
	/**
	 * @return the sizeBackedUpTextLabel
	 */
	public JLabel getSizeBackedUpTextLabel() {
		return sizeBackedUpTextLabel;
	}

	/**
	 * Copies five values from the model and leaves the header and caption labels untouched. The
	 * model must be non-null, because every getter is called on it without a check. The counts
	 * become plain String.valueOf text, while the size goes through
	 * FileUtil.byteCountToDisplaySize with 2 as its second argument.
	 */
	public void loadInfo(BackupProgressModel model) {
		this.getNewFilesToBackupLabel().setText(String.valueOf(model.getNewFilesToBackup()));
		this.getChangedFilesToBackupLabel().setText(String.valueOf(model.getChangedFilesToBackup()));
		this.getFilesProcessedLabel().setText(String.valueOf(model.getFilesProcessed()));
		this.getFilesTransferredLabel().setText(String.valueOf(model.getFilesTransferred()));
		this.getSizeBackedUpLabel().setText(FileUtil.byteCountToDisplaySize(model.getSizeBackedUp(), 2));
	}
}
