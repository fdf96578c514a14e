/*
 * Builds a backup-wizard panel with two stacked sections: hyperlink-style buttons to schedule or
 * start a backup, and a size section whose card layout switches among a prompt card, a progress
 * card and a results card. Clicking the calculate button starts a background worker that runs a
 * SelectionProcessor with two listeners: one sums sizes, the other posts each scanned file's
 * folder to the progress card. When the scan returns, the worker fills the results card with
 * account size, free space, selection size and estimated next-backup size, and flags an estimate
 * larger than free space. A new worker starts only once the previous one reports done, and
 * cancel() aborts the running worker's processor.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.backup;

import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.SelectionProcessor;
import com.welvolin.continuity.agent.brs.backup.SelectionProcessorAdapter;
import com.welvolin.continuity.agent.brs.backup.impl.SizeCalculationSelectionProcessorHandler;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AlertConsolePanel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.client.common.util.MultiLineLabelPanel;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Every child component is created lazily by its getter and cached in a field, so a getter can be
 * called any number of times and returns the same instance after the first call; the card panel
 * relies on this when it calls a getter twice to add a card under that card's name.
 */
public class BackupOptions extends JPanel {

	private JPanel optionsPanel = null;
	private JPanel sizeCalculationPanel = null;
	private JideButton scheduleButton = null;
	private JideButton backupNowButton = null;
	/**
	 * Results card, filled in by the worker after a scan completes and shown in place of the
	 * progress card.
	 */
	private JPanel calculateSizePanel3 = null;
	private JLabel totalAccountSizeTextLabel = null;
	private JLabel totalAccountSizeLabel = null;
	private JLabel totalSpaceAvailableTextLabel = null;
	private JLabel totalSizeNextBackupTextLabel = null;
	private JLabel totalSpaceAvailableLabel = null;
	private JLabel totalSizeNextBackupLabel = null;
	private JSeparator jSeparator = null;
	private JLabel optionsHeaderLabel = null;
	private JLabel sizeCalculationHeaderLabel = null;
	/**
	 * Holds the three cards keyed by each card's getName(); showPanel looks cards up by that same
	 * name, so a card's name must not change after it is added.
	 */
	private JPanel sizeCalculationCardPanel = null;
	/**
	 * Prompt card with the explanation text and the calculate button; it is the first card added,
	 * so it is the one showing at start, and a worker returns to it after an abort or failure.
	 */
	private JPanel calculateSizePanel1 = null;
	private MultilineLabel multilineLabel = null;
	private JButton calculateSizeButton = null;
	/**
	 * Progress card shown while a worker scans, with the cancel button and the folder of the file
	 * being scanned.
	 */
	private JPanel calculateSizePanel2 = null;
	private JLabel calculatingSizeLabel = null;
	private JLabel scanningLabel = null;
	private JButton cancelSizeCalculationButton = null;
	/**
	 * Most recent worker, or null before the first calculation; it is replaced only when a click
	 * finds the previous one done.
	 */
	private CalculateSize calculateSize = null;
	private JLabel lblSelectionSizeText = null;
	private JLabel lblSelectionSize = null;
	private MultiLineLabelPanel lblCurrentFileScanning = null;
	/**
	 * Made visible on the results card only when the estimate exceeds available space; each
	 * successful run sets its visibility again, so an old warning does not linger.
	 */
	private JLabel lblWarning = null;
	/**
	 * This is the default constructor
	 */
	public BackupOptions() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The size section in row 1 gets weighty 1, so it takes all extra height, while the
		// options section in row 0 gets the extra width and keeps its own height.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridy = 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridy = 0;
        setLayout(new GridBagLayout());
        setSize(new Dimension(342, 298));
        add(getOptionsPanel(), gridBagConstraints);
        add(getSizeCalculationPanel(), gridBagConstraints1);
	}

	/**
	 * This method initializes optionsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getOptionsPanel() {
		if (optionsPanel == null) {
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.anchor = GridBagConstraints.WEST;
            gridBagConstraints10.insets = new Insets(0, 5, 5, 0);
            gridBagConstraints10.weightx = 1.0;
            gridBagConstraints10.gridy = 0;
			optionsHeaderLabel = new JLabel();
			optionsHeaderLabel.setText(ViewUtil.getMessage("backup.wizard.options.select"));
			optionsHeaderLabel.setFont(optionsHeaderLabel.getFont().deriveFont(14.0f).deriveFont(Font.BOLD));
            // Rows of the options section: header at 0, schedule link at 1, backup-now link at 2;
            // the last row takes all extra height and anchors north-west, so the links stay packed
            // under the header.
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints5.fill = GridBagConstraints.NONE;
            gridBagConstraints5.insets = new Insets(5, 10, 5, 0);
            gridBagConstraints5.weighty = 1.0;
            gridBagConstraints5.gridy = 2;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.fill = GridBagConstraints.NONE;
            gridBagConstraints4.insets = new Insets(10, 10, 5, 0);
            gridBagConstraints4.gridy = 1;
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new GridBagLayout());
			// A preferred width of 10 keeps the section from asking for width; the parent's BOTH
			// fill stretches it across, while the height of 120 is kept.
			optionsPanel.setPreferredSize(new Dimension(10, 120));
			optionsPanel.setOpaque(false);
			optionsPanel.setMinimumSize(new Dimension(100, 120));
			optionsPanel.add(getScheduleButton(), gridBagConstraints4);
			optionsPanel.add(getBackupNowButton(), gridBagConstraints5);
			
			// The header is added last but still sits in row 0; GridBagLayout places components by
			// their constraints, not by the order they are added.
			optionsPanel.add(optionsHeaderLabel, gridBagConstraints10);
		}
		return optionsPanel;
	}

	/**
	 * This method initializes sizeCalculationPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSizeCalculationPanel() {
		if (sizeCalculationPanel == null) {
            // The header stays at natural size in row 0, and the card panel in row 1 fills all
            // remaining space in both directions.
            GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
            gridBagConstraints23.gridx = 0;
            gridBagConstraints23.weightx = 1.0;
            gridBagConstraints23.weighty = 1.0;
            gridBagConstraints23.fill = GridBagConstraints.BOTH;
            gridBagConstraints23.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints23.gridy = 1;
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 0;
            gridBagConstraints21.fill = GridBagConstraints.NONE;
            gridBagConstraints21.anchor = GridBagConstraints.WEST;
            gridBagConstraints21.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints21.gridy = 0;
			sizeCalculationHeaderLabel = new JLabel();
			sizeCalculationHeaderLabel.setText(ViewUtil.getMessage("backup.wizard.options.backup.size"));
			sizeCalculationHeaderLabel.setFont(sizeCalculationHeaderLabel.getFont().deriveFont(14.0f).deriveFont(Font.BOLD));
			sizeCalculationPanel = new JPanel();
			sizeCalculationPanel.setLayout(new GridBagLayout());
			sizeCalculationPanel.setPreferredSize(new Dimension(10, 170));
			sizeCalculationPanel.setOpaque(false);
			sizeCalculationPanel.add(sizeCalculationHeaderLabel, gridBagConstraints21);
			sizeCalculationPanel.add(getSizeCalculationCardPanel(), gridBagConstraints23);
		}
		return sizeCalculationPanel;
	}

	/**
	 * This method initializes schedule button
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	private JideButton getScheduleButton() {
		if (scheduleButton == null) {
			scheduleButton = new JideButton();
			scheduleButton.setFont(scheduleButton.getFont().deriveFont(13.0f));
			scheduleButton.setForeground(CompanyColorsLoader.get().getColor("agent.hyperlink"));
			scheduleButton.setIcon(ImageLoader.loadImageIcon("star.png"));
			scheduleButton.setText(ViewUtil.getMessage("backup.wizard.options.schedule"));
			scheduleButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
		}
		return scheduleButton;
	}

	/**
	 * This method initializes backup now button
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	private JideButton getBackupNowButton() {
		if (backupNowButton == null) {
			// Built from the desktop manager's backup-now Action, so a click runs that action and
			// the button's enabled state follows it; the text and icon set below override what the
			// action supplied.
			backupNowButton = new JideButton(AgentDesktopManager.getInstance().getBackupNowAction()); 
			backupNowButton.setFont(backupNowButton.getFont().deriveFont(13.0f));
			Color color = CompanyColorsLoader.get().getColor("agent.hyperlink");
			backupNowButton.setForeground(color);
			backupNowButton.setIcon(ImageLoader.loadImageIcon("star.png"));
			// Shown whenever the shared action is disabled, instead of a greyed-out version of the
			// star.
			backupNowButton.setDisabledIcon(ImageLoader.loadImageIcon("star_disabled.png"));
			backupNowButton.setText(ViewUtil.getMessage("backup.wizard.options.backupnowoption"));
			backupNowButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
		}
		return backupNowButton;
	}

	/**
	 * This method initializes calculateSizePanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCalculateSizePanel3() {
		if (calculateSizePanel3 == null) {
            // Results grid: column 0 holds fixed-width captions, column 1 holds right-aligned
            // values that stretch. Rows used are 0 account size, 2 available space, 4 separator, 5
            // selection size, 8 estimated next backup and 10 warning; row numbers with no
            // component take no space in GridBagLayout.
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.gridx = 0;
            gridBagConstraints8.gridwidth = 2;
            gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints8.weighty = 1.0;
            gridBagConstraints8.anchor = GridBagConstraints.CENTER;
            gridBagConstraints8.insets = new Insets(5, 5, 0, 5);
            // The warning row spans both columns and absorbs extra height, so the rows above stay
            // at the top of the card.
            gridBagConstraints8.gridy = 10;
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.gridx = 1;
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.insets = new Insets(0, 5, 0, 5);
            gridBagConstraints11.gridy = 5;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
            gridBagConstraints2.weightx = 0.0D;
            gridBagConstraints2.gridy = 5;
            lblSelectionSizeText = new JLabel();
            lblSelectionSizeText.setText(ViewUtil.getMessage("backup.wizard.options.selectionsize"));
            GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
            gridBagConstraints22.gridx = 0;
            gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints22.gridwidth = 2;
            gridBagConstraints22.insets = new Insets(5, 0, 5, 0);
            gridBagConstraints22.gridy = 4;
            GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
            gridBagConstraints20.gridx = 1;
            gridBagConstraints20.weightx = 1.0;
            gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints20.insets = new Insets(3, 5, 0, 5);
            gridBagConstraints20.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints20.gridy = 8;
			totalSizeNextBackupLabel = new JLabel();
			// Placeholder until a worker writes a formatted size on the event thread.
			totalSizeNextBackupLabel.setText("0");
			totalSizeNextBackupLabel.setHorizontalAlignment(JLabel.RIGHT);
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.weightx = 1.0;
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.insets = new Insets(3, 5, 0, 5);
			gridBagConstraints16.gridy = 2;
			totalSpaceAvailableLabel = new JLabel();
			totalSpaceAvailableLabel.setText("0");
			totalSpaceAvailableLabel.setHorizontalAlignment(JLabel.RIGHT);
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints14.weighty = 0.0;
			gridBagConstraints14.insets = new Insets(3, 5, 0, 5);
			gridBagConstraints14.weightx = 0.0D;
			gridBagConstraints14.gridy = 8;
			totalSizeNextBackupTextLabel = new JLabel();
			totalSizeNextBackupTextLabel.setText(ViewUtil.getMessage("backup.wizard.options.estimatedsize"));
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(3, 5, 0, 5);
			gridBagConstraints9.weightx = 0.0D;
			gridBagConstraints9.gridy = 2;
			totalSpaceAvailableTextLabel = new JLabel();
			totalSpaceAvailableTextLabel.setText(ViewUtil.getMessage("backup.wizard.options.availableaccountsize"));
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.insets = new Insets(5, 5, 0, 5);
			gridBagConstraints7.gridy = 0;
			totalAccountSizeLabel = new JLabel();
			totalAccountSizeLabel.setText("0");
			totalAccountSizeLabel.setHorizontalAlignment(JLabel.RIGHT);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
			gridBagConstraints3.weightx = 0.0D;
			gridBagConstraints3.gridy = 0;
			totalAccountSizeTextLabel = new JLabel();
			totalAccountSizeTextLabel.setText(ViewUtil.getMessage("backup.wizard.options.accountsize"));
			calculateSizePanel3 = new JPanel();
			calculateSizePanel3.setLayout(new GridBagLayout());
			// This name is the card key used by showPanel to bring up the results.
			calculateSizePanel3.setName("sizeOverviewPanel");
			calculateSizePanel3.setOpaque(false);
			calculateSizePanel3.add(totalAccountSizeTextLabel, gridBagConstraints3);
			calculateSizePanel3.add(totalAccountSizeLabel, gridBagConstraints7);
			calculateSizePanel3.add(totalSpaceAvailableTextLabel, gridBagConstraints9);
			calculateSizePanel3.add(totalSizeNextBackupTextLabel, gridBagConstraints14);
			calculateSizePanel3.add(totalSpaceAvailableLabel, gridBagConstraints16);
			calculateSizePanel3.add(totalSizeNextBackupLabel, gridBagConstraints20);
			calculateSizePanel3.add(getJSeparator(), gridBagConstraints22);
			calculateSizePanel3.add(lblSelectionSizeText, gridBagConstraints2);
			calculateSizePanel3.add(getLblSelectionSize(), gridBagConstraints11);
			calculateSizePanel3.add(getLblWarning(), gridBagConstraints8);
		}
		return calculateSizePanel3;
	}

	/**
	 * This method initializes jSeparator	
	 * 	
	 * @return javax.swing.JSeparator	
	 */
	private JSeparator getJSeparator() {
		if (jSeparator == null) {
			jSeparator = new JSeparator();
		}
		return jSeparator;
	}

	/**
	 * This method initializes sizeCalculationCardPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSizeCalculationCardPanel() {
		if (sizeCalculationCardPanel == null) {
			CardLayout cardLayout = new CardLayout();
			cardLayout.setHgap(5);
			cardLayout.setVgap(5);
			sizeCalculationCardPanel = new JPanel();
			sizeCalculationCardPanel.setOpaque(false);
			sizeCalculationCardPanel.setLayout(cardLayout);
			// Each card is added under its own getName(); both calls hit the cached panel, so the
			// component and its key come from the same instance.
			sizeCalculationCardPanel.add(getCalculateSizePanel1(), getCalculateSizePanel1().getName());
			sizeCalculationCardPanel.add(getCalculateSizePanel2(), getCalculateSizePanel2().getName());
			sizeCalculationCardPanel.add(getCalculateSizePanel3(), getCalculateSizePanel3().getName());
		}
		return sizeCalculationCardPanel;
	}

	/**
	 * This method initializes calculateSizePanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCalculateSizePanel1() {
		if (calculateSizePanel1 == null) {
			// Prompt card layout: the text in row 0 fills the width but takes no extra height, and
			// the button in row 1 takes all extra space anchored north-west, so it sits right
			// below the text.
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.gridx = 0;
			gridBagConstraints25.weighty = 1.0;
			gridBagConstraints25.weightx = 1.0;
			gridBagConstraints25.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints25.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints25.gridy = 1;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.fill = GridBagConstraints.BOTH;
			gridBagConstraints24.gridy = 0;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.weighty = 0.0;
			gridBagConstraints24.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints24.gridx = 0;
			calculateSizePanel1 = new JPanel();
			calculateSizePanel1.setLayout(new GridBagLayout());
			calculateSizePanel1.setName("calculateSizePanel1");
			calculateSizePanel1.setOpaque(false);
			calculateSizePanel1.add(getMultilineLabel(), gridBagConstraints24);
			calculateSizePanel1.add(getCalculateSizeButton(), gridBagConstraints25);
		}
		return calculateSizePanel1;
	}

	/**
	 * This method initializes multilineLabel	
	 * 	
	 * @return com.jidesoft.swing.MultilineLabel	
	 */
	private MultilineLabel getMultilineLabel() {
		if (multilineLabel == null) {
			multilineLabel = new MultilineLabel();
			multilineLabel.setText(ViewUtil.getMessage("backup.wizard.options.calculatemessage"));			
		}
		return multilineLabel;
	}

	/**
	 * This method initializes calculateSizeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCalculateSizeButton() {
		if (calculateSizeButton == null) {
			calculateSizeButton = new JButton();
			calculateSizeButton.setText(ViewUtil.getMessage("backup.wizard.options.calculate"));
			calculateSizeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SwingWorker instances run only once, so each start creates a fresh
					// CalculateSize; while the previous one is still running, further clicks do
					// nothing.
					if(!isCalculatingSize()) {
						calculateSize = new CalculateSize();
						calculateSize.execute();
					}
				}
			});
		}
		return calculateSizeButton;
	}

	/**
	 * This method initializes calculateSizePanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCalculateSizePanel2() {
		if (calculateSizePanel2 == null) {
			// Progress card layout: the heading spans row 0, the scanning caption sits at column 0
			// row 1, the current-folder panel fills column 1 over rows 1 and 2, and the cancel
			// button at row 3 takes the extra height so it stays near the top.
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.gridheight = 2;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints6.gridy = 1;
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 0;
			gridBagConstraints29.weighty = 1.0;
			gridBagConstraints29.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints29.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints29.gridwidth = 1;
			gridBagConstraints29.gridy = 3;
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 0;
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints27.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints27.gridy = 1;
			scanningLabel = new JLabel();
			scanningLabel.setText(ViewUtil.getMessage("backup.wizard.options.scanning"));
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 0;
			gridBagConstraints26.anchor = GridBagConstraints.WEST;
			gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints26.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints26.gridwidth = 2;
			gridBagConstraints26.gridy = 0;
			calculatingSizeLabel = new JLabel();
			calculatingSizeLabel.setText(ViewUtil.getMessage("backup.wizard.options.calculatingsize"));
			calculateSizePanel2 = new JPanel();
			calculateSizePanel2.setLayout(new GridBagLayout());
			calculateSizePanel2.setName("sizeCalculationPanel2");			
			calculateSizePanel2.setOpaque(false);
			calculateSizePanel2.add(calculatingSizeLabel, gridBagConstraints26);
			calculateSizePanel2.add(scanningLabel, gridBagConstraints27);
			calculateSizePanel2.add(getCancelSizeCalculationButton(), gridBagConstraints29);
			calculateSizePanel2.add(getLblCurrentFileScanning(), gridBagConstraints6);
		}
		return calculateSizePanel2;
	}

	/**
	 * This method initializes cancelSizeCalculationButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelSizeCalculationButton() {
		if (cancelSizeCalculationButton == null) {
			cancelSizeCalculationButton = new JButton();
			// No listener is attached here; each worker run adds a listener that aborts that run's
			// processor and removes it when the run ends.
			cancelSizeCalculationButton.setText(ViewUtil.getMessage("backup.wizard.options.calculatingsize.cancel"));
		}
		return cancelSizeCalculationButton;
	}

	/**
	 * Sets the <code>scheduleAction</code> to the schedule button
	 * 
	 * @param scheduleAction The scheduleAction
	 */
	public void setScheduleAction(Action scheduleAction) {
		// A null action is ignored and the button keeps its previous action.
		if(scheduleAction != null) {
			// setAction reloads text and icon from the Action, so the current label and star icon
			// are saved first and restored afterwards; the button keeps its look while clicks go
			// to the new action.
			String text = getScheduleButton().getText();
			Icon icon = getScheduleButton().getIcon();
			getScheduleButton().setAction(scheduleAction);
			getScheduleButton().setText(text);
			getScheduleButton().setIcon(icon);
		}
	}
	
	/**
	 * Shows the first option panel, that is the "calculate current backup size" control.
	 */
	public void showFirstPanel() {
		// Does not stop a running worker; that worker may switch the card again when it finishes.
		showPanel(getCalculateSizePanel1());
	}
	
	/**
	 * Determines if the size is currently being calculated
	 * 
	 * @return <code>true</code> if the size is being calculated or false
	 *         otherwise
	 */
	public boolean isCalculatingSize() {
		// True only while the latest worker exists and is not done; SwingWorker reports done once
		// doInBackground has returned or thrown.
		if(calculateSize != null && !calculateSize.isDone()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Cancels any ongoing size calculation
	 */
	public void cancel() {
		if(isCalculatingSize()) {
			// Aborts the selection processor rather than cancelling the SwingWorker, so the worker
			// thread is not interrupted; what happens next is decided by the catch clauses in
			// doInBackground.
			calculateSize.cancelSizeCalculation();
		}
	}
	
	/**
	 * Shows the given panel in the size calculation card panel
	 * 
	 * @param panel The JPanel to show
	 */
	private void showPanel(JPanel panel) {
		if(panel != null) {
			// The cast depends on the card panel having been given the CardLayout set in
			// getSizeCalculationCardPanel.
			CardLayout cl = (CardLayout)(getSizeCalculationCardPanel().getLayout());
			cl.show(getSizeCalculationCardPanel(), panel.getName());
		}
	}
	
	/**
	 * Background worker for one size calculation; its result is always null, and it works only
	 * through the labels and cards it updates on the event thread.
	 */
	private class CalculateSize extends SwingWorker {

		/**
		 * Created inside doInBackground, so it stays null until the run is under way;
		 * cancelSizeCalculation checks for that.
		 */
		private SelectionProcessor selectionProcessor;
		
		/**
		 * This runs on the worker thread, so every view change goes through invokeLater. The
		 * progress card is shown first. It is then replaced by the overview card on success, or by
		 * the first card if the scan is aborted or fails, a failure being shown too.
		 */
		protected Object doInBackground() throws Exception {
			// Declared outside the try so the finally block can detach it; if setup throws before
			// it is created, it stays null and nothing is removed.
			ActionListener cancelListener = null;
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showPanel(getCalculateSizePanel2());
					}	
				});
			    // Accumulates the totals read after the scan; it is final so the event-thread
			    // Runnable below can read it.
			    final SizeCalculationSelectionProcessorHandler selectionProcessorHandler = new SizeCalculationSelectionProcessorHandler();
			    BackupProcessContext processContext = new BackupProcessContext();
			    processContext.setRequiresFullScan(true);
			    processContext.setSaveJournalStore(false);
			    selectionProcessor = new SelectionProcessor(processContext);
	    		// The size handler is registered before the progress listener; both receive
	    		// callbacks from the same processor.
	    		selectionProcessor.addListener(selectionProcessorHandler);
				selectionProcessor.addListener(new SelectionProcessorListenerImpl());
	    		cancelListener = new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						cancelSizeCalculation();					
					}
				};
				// Attached for this run only, so a click aborts this run's processor; removing it
				// in finally keeps later runs from also calling an old worker.
				getCancelSizeCalculationButton().addActionListener(cancelListener);
				// The totals are read only after this call returns, and the success Runnable is
				// posted only if it returns without throwing.
				selectionProcessor.execute();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Account figures come from stored properties, not from the scan; only the
						// estimate and selection size come from the handler.
						long accountSize = Property.ACCOUNT_SIZE.getLongValue();
						long accountSizeUsed = Property.ACCOUNT_SIZE_USED.getLongValue();
						totalAccountSizeLabel.setText(FileUtil.byteCountToDisplaySize(accountSize, 2));
						totalSpaceAvailableLabel.setText(FileUtil.byteCountToDisplaySize(accountSize - accountSizeUsed, 2));
						// The estimate is new plus changed bytes; for example, 300 MB of new files
						// and 200 MB of changed files give 500 MB.
						long estimatedBackupSize = selectionProcessorHandler.getTotalResultSizeNewFiles() + selectionProcessorHandler.getTotalResultSizeChangedFiles(); 
						totalSizeNextBackupLabel.setText(FileUtil.byteCountToDisplaySize(estimatedBackupSize, 2));
						getLblSelectionSize().setText(FileUtil.byteCountToDisplaySize(selectionProcessorHandler.getSelectionSize(), 2));
						// Worked case: a 10 GB account with 8.5 GB used leaves 1.5 GB; an estimate
						// of 2 GB shows the warning, while exactly 1.5 GB does not, since the test
						// is strict.
						if(estimatedBackupSize > (accountSize - accountSizeUsed)) {
							getLblWarning().setVisible(true);
						} else {
							getLblWarning().setVisible(false);
						}
						// The event thread runs Runnables in posting order, so this one runs after
						// the one that showed the progress card, and the results replace the
						// progress card rather than the reverse.
						showPanel(getCalculateSizePanel3());
					}	
				});	    		
			} catch(ProcessAbortedException e1) {
				// A ProcessAbortedException returns to the prompt card without any message.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showPanel(getCalculateSizePanel1());
					}	
				});
			} catch(final Exception e2) {
				// Any other exception returns to the prompt card and reports the error against
				// this panel's window; e2 is final so the Runnable can capture it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showPanel(getCalculateSizePanel1());
						AlertConsolePanel.showError(SwingUtilities.getWindowAncestor(BackupOptions.this), e2);
					}	
				});
			} finally {
				// Runs whatever the outcome, so a finished run never leaves its listener on the
				// shared cancel button.
				if(cancelListener != null) {
					getCancelSizeCalculationButton().removeActionListener(cancelListener);
				}
			}			
			return null;
		}
		
		public void cancelSizeCalculation() {
			// A cancel that arrives before the processor is created does nothing.
			if(selectionProcessor != null) {
				selectionProcessor.abort();
			}
		}
	}
	
	/**
	 * Progress listener: each file callback it overrides posts the file's parent folder to the
	 * progress card, and other callbacks keep the adapter's behaviour.
	 */
	private class SelectionProcessorListenerImpl extends SelectionProcessorAdapter {

		public void newFile(File fileItem, Modified modified, Node node) {
			file(fileItem);
		}

		public void encryptFile(File fileItem, Modified modified, Node node) {
			// Encrypted files are handled like new files, so they update the progress label too.
			newFile(fileItem, modified, node);
		}

		public void changedFile(File fileItem, PathPL pathItem,
				boolean dataChanged, Modified modified, Node node) {
			file(fileItem);
		}

		private void file(File fileItem) {
		    // Null files are skipped, and the label keeps its last folder.
		    if(fileItem != null) {
		    	// The parent path is read on the worker thread and captured as a final local, and
		    	// the label is changed only on the event thread; for example, /data/report.txt
		    	// shows /data.
		    	final String parent = fileItem.getParent();
		    	SwingUtilities.invokeLater(new Runnable() {
		    		public void run() {
		    			getLblCurrentFileScanning().setText(parent);
		    		}
		    	});
		    }
		}
	}

	/**
	 * This method initializes lblSelectionSize	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblSelectionSize() {
		if (lblSelectionSize == null) {
			lblSelectionSize = new JLabel();
			// Placeholder until a worker writes the formatted selection size.
			lblSelectionSize.setText("0");
			lblSelectionSize.setHorizontalAlignment(JLabel.RIGHT);
		}
		return lblSelectionSize;
	}

	/**
	 * This method initializes lblCurrentFileScanning	
	 * 	
	 * @return com.welvolin.continuity.client.common.util.MultiLineLabelPanel	
	 */
	private MultiLineLabelPanel getLblCurrentFileScanning() {
		if (lblCurrentFileScanning == null) {
			lblCurrentFileScanning = new MultiLineLabelPanel();
			// A preferred width of 1 keeps long paths from widening the column, and the cell's
			// horizontal fill supplies the real width; the height is fixed at 35.
			lblCurrentFileScanning.setPreferredSize(new Dimension(1, 35));
		}
		return lblCurrentFileScanning;
	}

	/**
	 * This method initializes lblWarning	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblWarning() {
		if (lblWarning == null) {
			lblWarning = new JLabel();
			lblWarning.setText(ViewUtil.getMessage("backup.wizard.options.estimatedsizenotice"));
			lblWarning.setIcon(ImageLoader.loadImageIcon("warning.png"));
			// Red text with a warning icon, hidden or shown by the worker after each successful
			// scan.
			lblWarning.setForeground(Color.red);
		}
		return lblWarning;
	}

}
