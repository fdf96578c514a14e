/*
 * Builds a two-column GridBag panel that shows restore statistics: a bold header, the number of
 * files to restore, a divider line, a subheading, then the files restored and the size restored.
 * Every label uses one foreground color taken from the company colors. The value labels start at
 * "0", and loadInfo overwrites them from a RestoreProgressModel. An empty filler in the last row
 * takes all spare height, which keeps the rows packed at the top of the panel.
 */
package com.welvolin.continuity.agent.brs.gui.progress.restore;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.gui.progress.common.InfoPanel;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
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

/**
 * This panel contains information about the restore whose status is
 * displayed on the backup/restore status panel.
 */
public class RestoreInfoPanel extends InfoPanel {

	// Components
	private JLabel headerTextLabel = null;
	/**
	 * Empty transparent filler placed in row 6; its vertical weight absorbs extra height.
	 */
	private JPanel weightPanel = null;
	private JLabel filesToRestoreTextLabel = null;
	private JLabel filesToRestoreLabel = null;
	/**
	 * Divider drawn in row 2 between the totals and the restored section.
	 */
	private JLinePanel linePanel1 = null;
	private JLabel restoredTextLabel = null;
	/**
	 * Value label for the files restored count, in column 1 of row 4.
	 */
	private JLabel filesRestoredLabel = null;
	private JLabel filesRestoredTextLabel = null;
	private JLabel sizeRestoredTextLabel = null;
	private JLabel sizeRestoredLabel = null;

	
	/* ***********
	 * PUBLIC
	 *********** */
	public RestoreInfoPanel() {
		super();
		// Builds and places all child components once, right after the base panel is constructed.
		initialize();
	}
	
	
	/* ************
	 * PRIVATE
	 ************ */
	private void initialize() {
		// Looked up once and applied to every label in this panel.
		CompanyColors colors = ServiceLocator.getCompanyColors();
		Color infoFontColor = colors.getColor("agent.progress.info.foreground");

		// Value labels sit in column 1 with 5 pixel side insets; this one is row 5, beside the
		// size caption.
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints20.gridy = 5;
		sizeRestoredLabel = new JLabel();
		sizeRestoredLabel.setText("0");
		sizeRestoredLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		// Captions in the restored section are indented 20 pixels on the left, so rows 4 and 5
		// appear nested under the subheading.
		gridBagConstraints19.insets = new Insets(0, 20, 0, 5);
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.gridy = 5;
		sizeRestoredTextLabel = new JLabel();
		sizeRestoredTextLabel.setText(
				ViewUtil.getMessage("progress.restore.info"));
		sizeRestoredTextLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.anchor = GridBagConstraints.WEST;
		gridBagConstraints18.insets = new Insets(0, 20, 0, 5);
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.gridy = 4;
		filesRestoredTextLabel = new JLabel();
		filesRestoredTextLabel.setText(
				ViewUtil.getMessage("progress.restore.files"));
		filesRestoredTextLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints15.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints15.gridy = 4;
		filesRestoredLabel = new JLabel();
		filesRestoredLabel.setText("0");
		filesRestoredLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		// The subheading spans both columns in row 3, with 8 pixels above to separate it from the
		// divider.
		gridBagConstraints14.gridwidth = 2;
		gridBagConstraints14.anchor = GridBagConstraints.WEST;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.insets = new Insets(8, 5, 3, 5);
		gridBagConstraints14.gridy = 3;
		restoredTextLabel = new JLabel();
		restoredTextLabel.setText(
				ViewUtil.getMessage("progress.restore.restored"));
		restoredTextLabel.setForeground(infoFontColor);
		// The divider spans both columns with no insets, so the line runs the full width of the
		// panel.
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridwidth = 2;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.gridy = 2;
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.gridy = 1;
		filesToRestoreLabel = new JLabel();
		filesToRestoreLabel.setText("0");
		filesToRestoreLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		// The first caption sits in row 1, column 0, with 8 pixels above and below.
		gridBagConstraints11.insets = new Insets(8, 5, 8, 5);
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.gridy = 1;
		filesToRestoreTextLabel = new JLabel();
		filesToRestoreTextLabel.setText(
				ViewUtil.getMessage("progress.restore.filestorestore"));
		filesToRestoreTextLabel.setForeground(infoFontColor);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Only the filler has a vertical weight, so any height beyond the rows' preferred sizes
		// goes to row 6.
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridy = 6;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		// The header is the only component with a horizontal weight, and it spans both columns, so
		// extra width is shared by the columns it covers.
		gridBagConstraints8.weightx = 1.0D;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.insets = new Insets(8, 5, 8, 5);
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.gridwidth = 2;
		gridBagConstraints8.gridy = 0;
		headerTextLabel = new JLabel();
		headerTextLabel.setText(
				ViewUtil.getMessage("progress.restore.infoborder"));
		headerTextLabel.setForeground(infoFontColor);
		// Bold is derived from the label's own default font rather than from a fixed font.
		headerTextLabel.setFont(headerTextLabel.getFont()
				.deriveFont(Font.BOLD));
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(174, 305));
		// Each component's place comes from the gridx and gridy of its constraints, so the order
		// of these add calls does not set the layout.
		this.add(headerTextLabel, gridBagConstraints8);
		this.add(getWeightPanel(), gridBagConstraints);
		this.add(filesToRestoreTextLabel, gridBagConstraints11);
		this.add(filesToRestoreLabel, gridBagConstraints12);
		this.add(getLinePanel1(), gridBagConstraints13);
		this.add(restoredTextLabel, gridBagConstraints14);
		this.add(filesRestoredLabel, gridBagConstraints15);
		this.add(filesRestoredTextLabel, gridBagConstraints18);
		this.add(sizeRestoredTextLabel, gridBagConstraints19);
		this.add(sizeRestoredLabel, gridBagConstraints20);
	}

	private JPanel getWeightPanel() {
		// Created on first use and reused afterwards, so repeated calls return the same panel.
		if (weightPanel == null) {
			weightPanel = new JPanel();
			weightPanel.setOpaque(false);
		}
		return weightPanel;
	}

	private JLinePanel getLinePanel1() {
		if (linePanel1 == null) {
			linePanel1 = new JLinePanel();
			linePanel1.setLineOrientation(SwingConstants.HORIZONTAL);
			linePanel1.setLineNormalColor(Color.lightGray);
			// The line starts light gray and fades toward the given RGB color.
			linePanel1.setLineFadeToColor(new Color(201, 216, 255));
			linePanel1.setOpaque(false);
		}
		return linePanel1;
	}
	
	/**
	 * These getters expose the labels so their text can be changed; loadInfo writes through them.
	 */
	public JLabel getFilesRestoredLabel() {
		return filesRestoredLabel;
	}
	public JLabel getFilesRestoredTextLabel() {
		return filesRestoredTextLabel;
	}
	public JLabel getFilesToRestoreLabel() {
		return filesToRestoreLabel;
	}
	public JLabel getFilesToRestoreTextLabel() {
		return filesToRestoreTextLabel;
	}
	public JLabel getHeaderTextLabel() {
		return headerTextLabel;
	}
	public JLabel getRestoredTextLabel() {
		return restoredTextLabel;
	}
	public JLabel getSizeRestoredLabel() {
		return sizeRestoredLabel;
	}
	public JLabel getSizeRestoredTextLabel() {
		return sizeRestoredTextLabel;
	}
	
	/**
	 * Sets all the statistics on the panel with the values from the 
	 * RestoreProgressModel. This method does not check to see if it needs
	 * to update, it is assumed that the caller has already done so.
	 * 
	 * @param progressModel The RestoreProgressModel which is the source
	 * for the statistics.
	 */
	public void loadInfo(RestoreProgressModel progressModel) {
		// Counts are written as plain decimals via String.valueOf; progressModel must be non-null.
		getFilesToRestoreLabel().setText(
				String.valueOf(progressModel.getFilesToRestore()));
		getFilesRestoredLabel().setText(
				String.valueOf(progressModel.getFilesRestored()));
		// The restored size is turned into display text by FileUtil.byteCountToDisplaySize, which
		// is passed 2 as its second argument.
		getSizeRestoredLabel().setText(FileUtil.byteCountToDisplaySize(
				progressModel.getSizeRestored(), 2));
	}
}
