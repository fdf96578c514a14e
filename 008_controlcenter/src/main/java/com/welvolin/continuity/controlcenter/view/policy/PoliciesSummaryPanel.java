/*
 * Shows a bold heading and a detail text, both localized messages formatted with the number of
 * policies. update can be called again with a new count; it reuses the cached label panel and only
 * changes the label texts.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PoliciesSummaryPanel extends JPanel {

	private static final long serialVersionUID = -4127528050924752069L;
	private static final String ID = "policiesSummaryLabel";
	private static final String HEADING = ".heading";
	private static final String DETAIL = ".detail";
	/**
	 * The constructor overwrites this value. Message keys are the id plus a suffix, for example
	 * policiesSummaryLabel.heading and policiesSummaryLabel.detail.
	 */
	private String id = ID;
	private String text;
	private JPanel labelPanel;
	private JLabel headingLabel;
	private JLabel textLabel;
	public PoliciesSummaryPanel (String id, long numberOfPolicies) {
		this.id = id;
		update (numberOfPolicies);
	}
	
	public void update (long numberOfPolicies) {
		String heading = ViewUtil.getMessage (getHeadingLabelId (), new Object [] {numberOfPolicies});
		text = ViewUtil.getMessage (getDetailLabelId (), new Object [] {numberOfPolicies});
		// Each call installs a new layout and adds the cached label panel again at cell 2,2. Swing
		// removes a component from its current parent before adding it, so the panel holds only
		// one copy.
		FormLayout layout = new FormLayout ("8dlu, pref, 4dlu, pref, 4dlu, pref", "4dlu, pref, 2dlu, pref, 2dlu");
	    setLayout (layout);
	    CellConstraints cc = new CellConstraints ();
	    add (getLabelPanel (heading, text), cc.xy (2, 2));
	}	

	public JPanel getLabelPanel (String heading, String text) {
		if (labelPanel == null) {
			labelPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
			headingLabel = new JLabel (heading);
			// Both labels grow by 2 points, and only the heading is made bold.
			headingLabel.setFont (headingLabel.getFont ().deriveFont (headingLabel.getFont ().getSize () + 2.0F));
			headingLabel.setFont (headingLabel.getFont ().deriveFont (java.awt.Font.BOLD));
			textLabel = new JLabel (text);
			textLabel.setFont (textLabel.getFont ().deriveFont (textLabel.getFont ().getSize () + 2.0F));
			labelPanel.add (headingLabel);
			labelPanel.add (textLabel);
		}else {
			headingLabel.setText (heading);
			textLabel.setText (text);
		}
		
		return labelPanel;
	}

	protected String getHeadingLabelId () {
		return id + HEADING;
	}
	
	protected String getDetailLabelId () {
		return id + DETAIL;
	}	
}
