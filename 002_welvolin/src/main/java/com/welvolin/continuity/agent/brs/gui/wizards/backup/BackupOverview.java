/*
 * Builds the introductory panel of the backup wizard: a bold multi-line header above three step
 * labels, each showing the same check icon beside a localised text. Everything sits in one GridBag
 * column. The header is row 0, the step labels are rows 1 to 3, and a transparent filler panel is
 * row 4. All texts come from ViewUtil.getMessage by key, so the wording lives in the message
 * resources and not here.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.backup;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BackupOverview extends JPanel {

	/**
	 * Created on first use by getHeaderLabel; initialize is its only caller in this class.
	 */
	private MultilineLabel headerLabel = null;	
	private JLabel stepShortcutsLabel = null;
	private JLabel stepSelectionLabel = null;
	private JLabel stepOptionsLabel = null;	
	private JPanel jPanel = null;

	/**
	 * One Icon instance is shared by all three step labels. Field initialisers run before the
	 * constructor body, so the icon is already loaded when initialize builds the labels.
	 */
	private Icon acceptIcon = ImageLoader.loadImageIcon("accept.png");


	public BackupOverview() {
		initialize();		
	}

	/**
	 * Each row gets its own GridBagConstraints. The step rows fill horizontally with weightx 1.
	 * The first step row has a top inset of 15 and the next two have 20, which spaces the steps
	 * below the header.
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		// Only this filler row has a non-zero weighty. GridBagLayout gives all spare height to row
		// 4, so rows 0 to 3 stay packed at the top instead of spreading out.
		gridBagConstraints3.weighty = 1.0D;
		gridBagConstraints3.gridy = 4;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(20, 10, 5, 5);
		gridBagConstraints2.gridy = 3;
		stepOptionsLabel = new JLabel(acceptIcon, SwingConstants.LEFT);

		stepOptionsLabel.setText(ViewUtil.getMessage("backup.wizard.overview.select"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(20, 10, 5, 5);
		gridBagConstraints.gridy = 2;
		stepSelectionLabel = new JLabel(acceptIcon, SwingConstants.LEFT);
		stepSelectionLabel.setText(ViewUtil.getMessage("backup.wizard.overview.selectfilesfolders"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(15, 10, 5, 5);
		gridBagConstraints1.gridy = 1;		
		stepShortcutsLabel = new JLabel(acceptIcon, SwingConstants.LEFT);
		stepShortcutsLabel.setText(ViewUtil.getMessage("backup.wizard.overview.selectshortcuts"));
		GridBagConstraints headerConstraints = new GridBagConstraints();
		headerConstraints.fill = GridBagConstraints.BOTH;
		headerConstraints.gridy = 0;
		headerConstraints.weightx = 1.0;
		headerConstraints.weighty = 0;
		headerConstraints.insets = new Insets(5, 5, 10, 5);
		headerConstraints.gridx = 0;
		this.setLayout(new GridBagLayout());
		// Sets an initial size of 358 by 217 pixels; a parent container's layout manager can still
		// resize the panel.
		this.setSize(358, 217);
		// The order of the add calls does not decide placement, because every constraint sets
		// gridx and gridy explicitly.
		this.add(getHeaderLabel(), headerConstraints);
		this.add(stepShortcutsLabel, gridBagConstraints1);
		this.add(stepSelectionLabel, gridBagConstraints);
		this.add(stepOptionsLabel, gridBagConstraints2);
		this.add(getJPanel(), gridBagConstraints3);

	}

	private MultilineLabel getHeaderLabel() {
		if (headerLabel == null) {
			headerLabel = new MultilineLabel();

			// deriveFont keeps the label's current font family and size and changes only the style
			// to bold.
			headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
			headerLabel.setText(ViewUtil.getMessage("backup.wizard.overview.header"));
		}
		return headerLabel;		
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// Non-opaque, so the parent's background shows through the empty filler area.
			jPanel.setOpaque(false);
		}
		return jPanel;
	}
}
