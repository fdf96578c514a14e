/*
 * Shows a white panel with a banner title on top and, below it, a description, an animated
 * indeterminate progress bar and a cancel button that starts hidden. initialize builds the layout
 * once from lazily created components, and the getters return the same instances afterwards.
 * setTitle and setDescription store the text and push it into the banner and label, and callers
 * can show the cancel button and bind an Action to it.
 */
package com.welvolin.continuity.controlcenter.view;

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
 * Indeterminate progress panel.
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
	 * This is the default constructor
	 */
	public IndeterminateStatusPanel() {
		super();
		initialize();
	}
	
	/**
	 * This is the second constructor
	 */
	public IndeterminateStatusPanel(final String title, final String description) {
		super();
		// initialize must run before the setters so that setTitle and setDescription update
		// components that are already created.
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
		setLayout(new BorderLayout());
		setBackground(Color.white);
		add(getAlertBanner(), BorderLayout.NORTH);
		add(getPnlCenter(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes alertBanner
	 * 
	 * @return com.welvolin.continuity.controlcenter.view.AlertBanner
	 */
	private AlertBanner getAlertBanner() {
		if (alertBanner == null) {
			alertBanner = new AlertBanner();
			alertBanner.setTitle(ViewUtil.getMessage("indeterminateStatusPanel.alertbanner.label"));
			// BorderLayout gives a NORTH component its preferred height and stretches it to the
			// panel width, so only the 50 pixel height here matters.
			alertBanner.setPreferredSize(new Dimension(1, 50));
			alertBanner.setOpaque(false);
		}
		return alertBanner;
	}

	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			// The grid stacks three cells in column 0: the description at row 0 with a 20 pixel
			// top gap, the progress bar at row 1 anchored north with another 20 pixel gap, and the
			// cancel button at row 2.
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

	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setPreferredSize(new Dimension(150, 18));
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	private JLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new JLabel();
			lblDescription.setText(ViewUtil.getMessage("indeterminateStatusPanel.description.status"));
		}
		return lblDescription;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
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

	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setText(ViewUtil.getMessage("indeterminateStatusPanel.cancel.text"));
			btnCancel.setMinimumSize(new Dimension(80, 26));
			btnCancel.setPreferredSize(new Dimension(80, 26));
			// Hidden until showButton(true) is called.
			btnCancel.setVisible(false);
		}
		return btnCancel;
	}
	
	public void showButton(final boolean show) {
		getBtnCancel().setVisible(show);
		// validate lays the panel out again so that showing or hiding the button takes effect.
		validate();
	}
	
	/**
	 * JButton.setAction takes its text and icon from the Action's properties, so the current text
	 * and icon are saved first and restored afterwards; the Action supplies only the behaviour.
	 */
	public void setCancelAction(final Action cancelAction) {
		JButton button = getBtnCancel();
		String text = button.getText();
		Icon icon = button.getIcon();
		
		button.setAction(cancelAction);
		button.setText(text);
		button.setIcon(icon);
	}
}
