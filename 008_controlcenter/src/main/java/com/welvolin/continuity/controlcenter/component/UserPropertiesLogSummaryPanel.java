/*
 * Shows a titled box with a computer's operating system, host name and IP address list taken from
 * a user log view. The constructor first builds the fixed captions and empty value holders, then
 * fills them through update, which can be called again with another view to refresh the values.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UserPropertiesLogSummaryPanel extends JPanel {

	private JLabel lblValOs; // Value of the operating system

	private JLabel lblValCompName; // Value of the computer name

	private JList listValIpAddresses; // Value of ip addresses

	/**
	 * initialise must run before update, since update writes into the label and list fields that
	 * initialise creates.
	 */
	public UserPropertiesLogSummaryPanel(final UserLogCompositeView view) {
		initialise();
		update(view);
	}

	/**
	 * Set up the graphical components of the panel
	 */
	private void initialise() {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				ViewUtil.getMessage("userPropertiesLogSummaryPanel.properties")));

		// The value column is at least 170dlu wide, and the sixth row is a fixed 34dlu,
		// top-aligned, so a long IP list scrolls instead of growing the panel.
		setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("max(64dlu;default)"),
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("max(170dlu;default)"),
						new ColumnSpec("default:grow")
					},
					new RowSpec[] {
							FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.RELATED_GAP_ROWSPEC,
							new RowSpec("top:34dlu"),
							FormFactory.RELATED_GAP_ROWSPEC
					}));

		JLabel lblOs = new JLabel(ViewUtil.getMessage("userPropertiesLogSummaryPanel.os"));
		// Captions are bold at 11 points, derived from the label's current font.
		lblOs.setFont(lblOs.getFont().deriveFont(Font.BOLD, 11));
		add(lblOs, "2, 2");

		lblValOs = new JLabel();
		add(lblValOs, "4, 2");


		JLabel lblComputerName = new JLabel(ViewUtil.getMessage("userPropertiesLogSummaryPanel.computername"));
		lblComputerName.setFont(lblComputerName.getFont().deriveFont(Font.BOLD, 11));
		add(lblComputerName, "2, 4");

		lblValCompName = new JLabel();
		add(lblValCompName, "4, 4");

		JLabel lblIpAddresses = new JLabel(ViewUtil.getMessage("userPropertiesLogSummaryPanel.ipaddresses"));
		lblIpAddresses.setFont(lblIpAddresses.getFont().deriveFont(Font.BOLD, 11));
		add(lblIpAddresses, "2, 6");

		listValIpAddresses = new JList();

		JScrollPane scrollPane = new JScrollPane(listValIpAddresses);

		// The scroll pane fills its whole cell so the list uses the full fixed row height.
		add(scrollPane, "4, 6, fill, fill");
	}

	public void update(final UserLogCompositeView view) {
		lblValOs.setText(view.getOperatingSystem());

		lblValCompName.setText(view.getHostName());

		// The model keeps a reference to the view and re-reads getIpAddresses() on every size or
		// element query, so it shows that list as it stands when the JList asks. Setting a new
		// model on each update is what makes the list redraw for the new view.
		listValIpAddresses.setModel(new AbstractListModel() {
			public int getSize() {
				return view.getIpAddresses().size();
			}
			public Object getElementAt(int index) {
				return view.getIpAddresses().get(index);
			}
		});
	}

}
