/*
 * Titled-border panel that shows four caption/value rows in a two-column GridBagLayout: license
 * status, organization, start date and expiration date. Captions sit in column 0, anchored west;
 * values sit in column 1 and fill horizontally. The value labels are created lazily by private
 * getters that set placeholder text from the message bundle: the status key for status and the
 * shared "n.a" key for the other three. initialize builds every constraint and caption first, then
 * adds all eight components at the end.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel showing short license information: status, organization, start and expiration date.
 */
public class LicenseInformationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel lblLicenseStatusText = null;

	private JLabel lblLicenseStatus = null;

	private JLabel lblOrginizationText = null;

	private JLabel lblOrginization = null;

	private JLabel lblLicenseStartDateText = null;

	private JLabel lblLicenseExpirationDateText = null;

	private JLabel lblLicenseStartDate = null;

	private JLabel lblLicenseExpirationDate = null;

	/**
	 * This is the default constructor
	 */
	public LicenseInformationPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Each constraint object maps to one cell: 0 and 1 are row 0, 2 and 3 row 1, 4 and 6 row
		// 2, 5 and 7 row 3, with even-positioned captions in column 0 and values in column 1.
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.anchor = GridBagConstraints.CENTER;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		// Rows 1 to 3 get a 4-pixel top inset; row 0 uses a zero top inset (constraints 0 and 1),
		// so the first row sits directly under the border title.
		gridBagConstraints7.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints7.gridy = 3;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.anchor = GridBagConstraints.CENTER;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints6.gridy = 2;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints5.gridy = 3;
		lblLicenseExpirationDateText = new JLabel();
		lblLicenseExpirationDateText
				.setText(ViewUtil
						.getMessage("licenseInformationPanel.licenseEndDate.label"));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints4.gridy = 2;
		lblLicenseStartDateText = new JLabel();
		lblLicenseStartDateText
				.setText(ViewUtil
						.getMessage("licenseInformationPanel.licenseStartDate.label"));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.anchor = GridBagConstraints.CENTER;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints3.gridy = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(4, 4, 0, 4);
		gridBagConstraints2.gridy = 1;
		lblOrginizationText = new JLabel();
		lblOrginizationText
				.setText(ViewUtil
						.getMessage("licenseInformationPanel.organization"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.anchor = GridBagConstraints.CENTER;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 4);
		gridBagConstraints1.gridy = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		gridBagConstraints.gridy = 0;
		lblLicenseStatusText = new JLabel();
		lblLicenseStatusText
				.setText(ViewUtil
						.getMessage("licenseInformationPanel.licenseStatus.label"));
		// An initial 390 by 211 size; the GridBagLayout set next positions the children inside it.
		this.setSize(390, 211);
		this.setLayout(new GridBagLayout());
		// The border has no line border of its own (null); its title uses the panel font at plain
		// 11 pt in the colour RGB 0, 70, 213.
		this
				.setBorder(BorderFactory
						.createTitledBorder(
								null,
								ViewUtil
										.getMessage("licenseInformationPanel.licensePanel.displayName"),
								TitledBorder.DEFAULT_JUSTIFICATION,
								TitledBorder.DEFAULT_POSITION, this.getFont()
										.deriveFont(Font.PLAIN, 11.0f),
								new Color(0, 70, 213)));
		// GridBagLayout places each component by its gridx/gridy, so the add order does not affect
		// placement, e.g. the expiration caption is added before the start-date value.
		this.add(lblLicenseStatusText, gridBagConstraints);
		this.add(getLblLicenseStatus(), gridBagConstraints1);
		this.add(lblOrginizationText, gridBagConstraints2);
		this.add(getLblOrginization(), gridBagConstraints3);
		this.add(lblLicenseStartDateText, gridBagConstraints4);
		this.add(lblLicenseExpirationDateText, gridBagConstraints5);
		this.add(getLblLicenseStartDate(), gridBagConstraints6);
		this.add(getLblLicenseExpirationDate(), gridBagConstraints7);
	}
	
	/**
	 * Creates the label on first call and returns the same instance afterwards; initialize calls
	 * it once.
	 */
	private JLabel getLblLicenseStatus() {
		if (lblLicenseStatus == null) {
			lblLicenseStatus = new JLabel();
			lblLicenseStatus.setText(ViewUtil.getMessage("licenseInformationPanel.status"));
		}
		return lblLicenseStatus;
	}

	/**
	 * Starts with the shared "n.a" placeholder; the start and expiration getters below use the
	 * same key.
	 */
	private JLabel getLblOrginization() {
		if (lblOrginization == null) {
			lblOrginization = new JLabel();
			lblOrginization.setText(ViewUtil.getMessage("licenseInformationPanel.n.a"));
		}
		return lblOrginization;
	}

	private JLabel getLblLicenseStartDate() {
		if (lblLicenseStartDate == null) {
			lblLicenseStartDate = new JLabel();
			lblLicenseStartDate.setText(ViewUtil.getMessage("licenseInformationPanel.n.a"));
		}
		return lblLicenseStartDate;
	}

	private JLabel getLblLicenseExpirationDate() {
		if (lblLicenseExpirationDate == null) {
			lblLicenseExpirationDate = new JLabel();
			lblLicenseExpirationDate.setText(ViewUtil.getMessage("licenseInformationPanel.n.a"));
		}
		return lblLicenseExpirationDate;
	}
	
}
