package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing a heading and a detail message, both formatted with the policy count. Its message
 * keys are id + ".heading" and id + ".detail".
 */
public class PoliciesSummaryPanel extends JPanel {

	private static final long serialVersionUID = -4127528050924752069L;
	private static final String ID = "policiesSummaryLabel";
	private static final String HEADING = ".heading";
	private static final String DISPLAYNAME = ".detail";
	private String id = ID;
	private String text;
	private JPanel label;
	private JLabel headingField;
	private JLabel textField;
	public PoliciesSummaryPanel (String id, long numberOfPolicies) {
		this.id = id;
		update (numberOfPolicies);
	}
	
	/**
	 * Can be called repeatedly. The layout is reset and the same label panel is re-added, with
	 * only its texts changed.
	 */
	public void update (long numberOfPolicies) {
		String heading = ViewUtil.getMessage (getHeadingLabelId (), new Object [] {numberOfPolicies});
		text = ViewUtil.getMessage (getDetailLabelId (), new Object [] {numberOfPolicies});
		FormLayout layout = new FormLayout ("8dlu, pref, 4dlu, pref, 4dlu, pref", "4dlu, pref, 2dlu, pref, 2dlu");
	    setLayout (layout);
	    CellConstraints cc = new CellConstraints ();
	    add (getLabel (heading, text), cc.xy (2, 2));
	}	

	public JPanel getLabel (String heading, String text) {
		// The first call builds the labels; later calls only replace their text.
		if (label == null) {
			label = new JPanel (new FlowLayout (FlowLayout.LEFT));
			headingField = new JLabel (heading);
			// Grows the font by two points and then makes it bold, so a 12pt font becomes 14pt
			// bold.
			headingField.setFont (headingField.getFont ().deriveFont (headingField.getFont ().getSize () + 2.0F));
			headingField.setFont (headingField.getFont ().deriveFont (java.awt.Font.BOLD));
			textField = new JLabel (text);
			textField.setFont (textField.getFont ().deriveFont (textField.getFont ().getSize () + 2.0F));
			label.add (headingField);
			label.add (textField);
		}else {
			headingField.setText (heading);
			textField.setText (text);
		}
		
		return label;
	}

	protected String getHeadingLabelId () {
		return id + HEADING;
	}
	
	protected String getDetailLabelId () {
		return id + DISPLAYNAME;
	}	
}
