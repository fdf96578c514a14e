/*
 * Stacks a localised description label above a FileSelectionPanel in a single-column GridBag
 * layout. The label spans the width in row 0, and the file panel takes all remaining space in row
 * 1. reset re-initialises the file panel with a new FileSystemSource.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.backup;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.source.filesystem.FileSystemSource;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileSelection extends JPanel {

	private FileSelectionPanel fileSelectionPanel = null;
	private JLabel lblDescription = null;
	
	
	public FileSelection() {
		initialize();
	}
	
	/**
	 * Relies on the constructor having created fileSelectionPanel through initialize, so the field
	 * is not null here; every call installs a fresh source.
	 */
	public void reset() {
		fileSelectionPanel.initializeSource(new FileSystemSource());
	}
	private void initialize() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.weightx = 1.0;
		// Row 1 is the only row with weighty and fills both ways, so the file panel takes all
		// extra height. The label row fills horizontally only.
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		gridBagConstraints1.gridy = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridy = 0;
		this.setLayout(new GridBagLayout());
		this.setSize(511, 304);
		this.add(getLblDescription(), gridBagConstraints);
		this.add(getFileSelectionPanel(), gridBagConstraints1);
		
	}

	/**
	 * Created once and then reused; initialize and any outside caller get the same panel.
	 */
	public FileSelectionPanel getFileSelectionPanel() {
		if (fileSelectionPanel == null) {
			fileSelectionPanel = new FileSelectionPanel();
		}
		return fileSelectionPanel;
	}
	private JLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new JLabel();
			lblDescription.setText(ViewUtil.getMessage("backup.wizard.selection.description"));
			
		}		
		return lblDescription;
		
	}
	
}
