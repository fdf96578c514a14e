/*
 * Shows a busy state on a white panel. A title banner sits on top; below it are a description, an
 * endlessly animating progress bar and a cancel button that starts hidden. The default title and
 * description come from message keys and are replaced through the setters. Callers reveal the
 * button with showButton and give it behaviour with setCancelAction.
 */
package com.welvolin.continuity.agent.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Panel showing a title, a description and an indeterminate progress bar
 * 
 *
 */
public class IndeterminateStatusPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private AlertBanner alertBanner = null;
	private JPanel pnlCenter = null;
	private JProgressBar jProgressBar = null;
	
	private String title = null;

	private String description = null;

	private JLabel lblDescription = null;

	private JButton btnCancel = null;

	/**
	 * Empty constructor
	 */
	public IndeterminateStatusPanel() {
		super();
		initialize();
	}

	/**
	 * Constructor with title and description specified
	 */
	public IndeterminateStatusPanel(String title, String description) {
		super();
		// Components are built first, so the setters below overwrite the default texts set while
		// they were created.
		initialize();
		setTitle(title);
		setDescription(description);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // Initial size only; a layout manager in the parent container can override it.
        this.setSize(320, 150);
        this.setLayout(new BorderLayout());
        this.setBackground(Color.white);
        this.add(getAlertBanner(), BorderLayout.NORTH);
        this.add(getPnlCenter(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes alertBanner	
	 * 	
	 * @return com.welvolin.continuity.agent.ui.AlertBanner	
	 */
	private AlertBanner getAlertBanner() {
		if (alertBanner == null) {
			alertBanner = new AlertBanner();
			alertBanner.setTitle(ViewUtil.getMessage("indeterminate.status.title"));
			// Only the 50-pixel height matters, since BorderLayout stretches the north component
			// to the panel width. Making the banner non-opaque lets the white panel background
			// show through.
			alertBanner.setPreferredSize(new Dimension(1, 50));
			alertBanner.setOpaque(false);
		}
		return alertBanner;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			// Three rows in one column: the description at row 0, the progress bar at row 1
			// anchored to the top of its cell, and the cancel button at row 2. Rows 1 and 2 both
			// have weighty 1, so they split any extra height equally.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(20, 0, 0, 0);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.insets = new Insets(20, 0, 0, 0);
			gridBagConstraints1.gridy = 1;
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.setOpaque(false);
			pnlCenter.add(getLblDescription(), gridBagConstraints2);
			pnlCenter.add(getJProgressBar(), gridBagConstraints1);
			pnlCenter.add(getBtnCancel(), gridBagConstraints);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setPreferredSize(new Dimension(150, 18));
			// Indeterminate mode animates continuously without a value, so no progress updates are
			// needed.
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	/**
	 * This method initializes lblDescription	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new JLabel();
			lblDescription.setText(ViewUtil.getMessage("indeterminate.status.description"));
		}
		return lblDescription;
	}

	public String getTitle() {
		return title;
	}

	
	public void setTitle(String title) {
		// The value is stored and handed to the banner unchanged, including null.
		this.title = title;
		getAlertBanner().setTitle(getTitle());
	}

	public String getDescription() {
		return description;
	}

	
	public void setDescription(String description) {
		this.description = description;
		getLblDescription().setText(getDescription());
	}

	/**
	 * This method initializes btnCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setText("Cancel");
			// The minimum and preferred sizes match, so GridBagLayout keeps the button at 80 by 26
			// when space is short.
			btnCancel.setMinimumSize(new Dimension(80, 26));
			btnCancel.setPreferredSize(new Dimension(80, 26));
			btnCancel.setVisible(false);
		}
		return btnCancel;
	}

	/**
	 * Determine whether or not to show the cancel button
	 * @param show
	 */
	public void showButton(boolean show) {		
		getBtnCancel().setVisible(show);
		// Revalidates so the grid recomputes its layout with or without the button.
		this.validate();
	}

	/**
	 * Provide an action that will be executed when cancel is pressed
	 * @param cancelAction
	 */
	public void setCancelAction(Action cancelAction) {
		JButton button = getBtnCancel();
		String text = button.getText();
		Icon icon = button.getIcon();
		// setAction replaces the button's text and icon with the action's own. The saved values
		// are put back to keep the existing label and icon.
		button.setAction(cancelAction);
		button.setText(text);
		button.setIcon(icon);
	}
}
