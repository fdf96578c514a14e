/*
 * Shows a heading and a detail line built from counts of groups, users and file servers, both
 * taken from message keys formed from a configurable id. update fetches the two messages and
 * places one reused inner panel in the layout; getLabel creates that panel on its first call and
 * afterwards only changes its texts.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UsersSummaryPanel extends JPanel {

	private static final long serialVersionUID = -4127528050924752069L;

	private static final String ID = "usersSummaryLabel";
	private static final String HEADING = ".heading";
	private static final String DISPLAYNAME = ".detail";


	private String id = ID;

	private String text;

	private JPanel label;
	private JLabel headingField;
	private JLabel textField;

	public UsersSummaryPanel(final String id, final long numberOfGroups, final long numberOfUsers, final long numberOfFileServers) {
		this.id = id;
		update(numberOfGroups, numberOfUsers, numberOfFileServers);
	}

	public void update(final long numberOfGroups, final long numberOfUsers, final long numberOfFileServers) {
		// Both messages get the same three Long arguments, in the order groups, users, file
		// servers.
		final String heading = ViewUtil.getMessage(getHeadingLabelId(), new Object[] {new Long(numberOfGroups), new Long(numberOfUsers), new Long(numberOfFileServers)});
		text = ViewUtil.getMessage(getDetailLabelId(), new Object[] {new Long(numberOfGroups), new Long(numberOfUsers), new Long(numberOfFileServers)});

		final FormLayout layout = new FormLayout(
				"8dlu, pref, 4dlu, pref, 4dlu, pref",
				"4dlu, pref, 2dlu, pref, 2dlu"
		 );
		this.setLayout(layout);

		final CellConstraints cc = new CellConstraints();

		// Because getLabel returns the same panel each time, adding it again re-places it in this
		// container instead of adding a second copy.
		add(getLabel(heading, text), cc.xy(2, 2));
	}

	public JPanel getLabel(final String heading, final String text) {

		if (label == null) {
			label = new JPanel(new FlowLayout(FlowLayout.LEFT));
			headingField = new JLabel(heading);
			// Both texts are two points larger than the default font; the heading is also made
			// bold.
			headingField.setFont(headingField.getFont().deriveFont(headingField.getFont().getSize() + 2.0f));
			headingField.setFont(headingField.getFont().deriveFont(Font.BOLD));
			textField = new JLabel(text);
			textField.setFont(textField.getFont().deriveFont(textField.getFont().getSize() + 2.0f));
			label.add(headingField);
			label.add(textField);
		}
		else {
			headingField.setText(heading);
			textField.setText(text);
		}
		return label;
	}
	
	/**
	 * With the default id the keys are "usersSummaryLabel.heading" and "usersSummaryLabel.detail";
	 * being protected, these can be overridden to use other keys.
	 */
	protected String getHeadingLabelId() {
		return id+HEADING;
	}
	
	protected String getDetailLabelId() {
		return id+DISPLAYNAME;
	}

}
