/*
 * Builds the Swing panel for the protection range settings. The panel has a description label
 * across the top, a range label beside a number spinner, and a business-days label beside a row of
 * seven day checkboxes. The constructor builds the whole layout, so every control exists once the
 * panel does. The getters expose the controls so a form can bind them, and the checkboxes are left
 * without text here.
 */
package com.welvolin.continuity.controlcenter.protectionrange.config;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class ProtectionRangeConfigPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private JLabel rangeDescription;

	/**
	 * This stays null until initComponents calls getRangePanel from the constructor.
	 */
	private JSpinner rangeSpinner;

	/**
	 * The checkboxes are created during field initialisation, which runs before the constructor
	 * body, so getDaysPanel can add them.
	 */
	private JCheckBox mondayChkBox = new JCheckBox();
	private JCheckBox tuesdayChkBox = new JCheckBox();
	private JCheckBox wednesdayChkBox = new JCheckBox();
	private JCheckBox thursdayChkBox = new JCheckBox();
	private JCheckBox fridayChkBox = new JCheckBox();
	private JCheckBox saturdayChkBox = new JCheckBox();
	private JCheckBox sundayChkBox = new JCheckBox();

	/**
	 * Standard Constructor
	 */
	public ProtectionRangeConfigPanel() {
		initComponents();
	}

	//To be used only to do the data binding
	public JSpinner getRangeSpinner() {
		return rangeSpinner;
	}

	public JCheckBox getMondayChkBox() {
		return mondayChkBox;
	}

	/**
	 * Like the other day setters, this only replaces the field; a checkbox set after construction
	 * is not added to the layout, which still holds the original.
	 */
	public void setMondayChkBox(JCheckBox mondayChkBox) {
		this.mondayChkBox = mondayChkBox;
	}

	public JCheckBox getTuesdayChkBox() {
		return tuesdayChkBox;
	}

	public void setTuesdayChkBox(JCheckBox tuesdayChkBox) {
		this.tuesdayChkBox = tuesdayChkBox;
	}

	public JCheckBox getWednesdayChkBox() {
		return wednesdayChkBox;
	}

	public void setWednesdayChkBox(JCheckBox wednesdayChkBox) {
		this.wednesdayChkBox = wednesdayChkBox;
	}

	public JCheckBox getThursdayChkBox() {
		return thursdayChkBox;
	}

	public void setThursdayChkBox(JCheckBox thursdayChkBox) {
		this.thursdayChkBox = thursdayChkBox;
	}

	public JCheckBox getFridayChkBox() {
		return fridayChkBox;
	}

	public void setFridayChkBox(JCheckBox fridayChkBox) {
		this.fridayChkBox = fridayChkBox;
	}

	public JCheckBox getSaturdayChkBox() {
		return saturdayChkBox;
	}

	public void setSaturdayChkBox(JCheckBox saturdayChkBox) {
		this.saturdayChkBox = saturdayChkBox;
	}

	public JCheckBox getSundayChkBox() {
		return sundayChkBox;
	}

	public void setSundayChkBox(JCheckBox sundayChkBox) {
		this.sundayChkBox = sundayChkBox;
	}

	private void initComponents() {
		CellConstraints cc = new CellConstraints();
		// There are three columns: a growing label column, a 4dlu gap, and a control column. The
		// five rows are the growing description row, an 8dlu gap, the range row, a 4dlu gap and
		// the days row, so content sits only in rows 1, 3 and 5.
		FormLayout layout = new FormLayout("pref:grow, 4dlu, pref", "pref:grow, 8dlu, pref,"
				+ " 4dlu, pref");

		JPanel mainPanel = new JPanel(layout);

		JLabel businessDaysLabel = new JLabel(ViewUtil.getMessage("protectionRangeConfigPanel.businessDays.label"));
		JLabel rangeLabel = new JLabel(ViewUtil.getMessage("protectionRangeConfigPanel.rangeLabel"));
		rangeDescription = new JLabel(ViewUtil.getMessage("protectionRangeConfigPanel.rangeDescription"));

		// The description spans all three columns of row 1.
		mainPanel.add(rangeDescription, cc.xywh(1, 1, 3, 1));
		mainPanel.add(rangeLabel, cc.xy(1, 3));
		mainPanel.add(getRangePanel(), cc.xy(3, 3));
		mainPanel.add(businessDaysLabel, cc.xy(1, 5));
		mainPanel.add(getDaysPanel(), cc.xy(3, 5));

		// The grid panel is nested inside this JPanel, which keeps the default FlowLayout.
		add(mainPanel);
	}

	private Component getRangePanel() {
		CellConstraints cc = new CellConstraints();
		// The spinner gets a fixed 30dlu column, and the growing second column is left empty.
		FormLayout layout = new FormLayout("30dlu," + "pref:grow", "pref");
		JPanel panel = new JPanel(layout);

		// The spinner starts at 3 and steps by 1 within 1 to 100.
		SpinnerModel sm = new SpinnerNumberModel(3,1,100,1);
		rangeSpinner = new JSpinner(sm);

		panel.add(rangeSpinner, cc.xy(1,1));
		return panel;
	}

	private JComponent getDaysPanel() {
		CellConstraints cc = new CellConstraints();
		// There are seven preferred-width columns on one row, Monday in column 1 through Sunday in
		// column 7.
		FormLayout layout = new FormLayout("pref," + "pref," + "pref," + "pref," + "pref,"
				+ "pref," + "pref", "pref");
		JPanel panel = new JPanel(layout);

		panel.add(mondayChkBox, cc.xy(1, 1));
		panel.add(tuesdayChkBox, cc.xy(2, 1));
		panel.add(wednesdayChkBox, cc.xy(3, 1));
		panel.add(thursdayChkBox, cc.xy(4, 1));
		panel.add(fridayChkBox, cc.xy(5, 1));
		panel.add(saturdayChkBox, cc.xy(6, 1));
		panel.add(sundayChkBox, cc.xy(7, 1));

		return panel;
	}

}
