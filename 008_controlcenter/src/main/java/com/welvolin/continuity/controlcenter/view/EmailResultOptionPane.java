/*
 * Shows an email sending result in a dialog with a single close button. One constructor shows only
 * a message with a given message type; the other marks partial success with a warning and adds a
 * titled, scrollable list of the invalid addresses under the message. Fields are assigned before
 * initComponents runs, because building the panel reads message, header and the address list.
 */
package com.welvolin.continuity.controlcenter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class EmailResultOptionPane extends CustomOptionPane {
	private static String CLOSE = ViewUtil
			.getMessage("emailResultOptionPane.close");

	private List<String> invalidEmailAddresses;
	private String message;
	private JTextArea descriptionArea;
	private String header;

	public EmailResultOptionPane(String title, String message, String header,
			int messageType) {

		// The message is passed as null because the CustomOptionPane constructor replaces it with
		// this panel.
		super(title, new JOptionPane(null, messageType, JOptionPane.DEFAULT_OPTION, ViewUtil
				.getDialogIcon(JOptionPane.INFORMATION_MESSAGE), new Object[]{CLOSE}, CLOSE));

		this.message = message;
		this.header = header;

		initComponents(false);
	}

	public EmailResultOptionPane(String title, String message, String header,
			List<String> invalidEmailAddresses) {

		super(title, new JOptionPane(null, JOptionPane.WARNING_MESSAGE,
				JOptionPane.DEFAULT_OPTION, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE),
				new Object[]{CLOSE}, CLOSE));

		this.invalidEmailAddresses = invalidEmailAddresses;
		this.message = message;
		this.header = header;

		initComponents(true);
	}

	protected void initComponents(boolean partialSuccess) {
		FormLayout layout = new FormLayout("fill:pref:grow",
				// 1
				"pref, 8dlu, pref, 8dlu");
		// 1 2 3 4

		setLayout(layout);

		CellConstraints cc = new CellConstraints();

		add(new JLabel(message), cc.xy(1, 1));

		// Row 3 stays empty when partialSuccess is false, leaving only the message and its
		// spacing.
		if (partialSuccess)
			add(createDetailsPanel(), cc.xy(1, 3));
	}

	protected JPanel createDetailsPanel() {
		JPanel exceptionPanel = new JPanel(new FormLayout("pref", "pref, 2dlu"));
		exceptionPanel.setBorder(new JideTitledBorder(new PartialLineBorder(
				UIManager.getColor("controlShadow"), 1, 1), header,
				TitledBorder.LEFT, TitledBorder.TOP));

		CellConstraints cc = new CellConstraints();
		exceptionPanel.add(createDescriptionArea(), cc.xy(1, 1));

		return exceptionPanel;
	}

	protected JScrollPane createDescriptionArea() {
		descriptionArea = new JTextArea(5, 50);
		descriptionArea.setText(buildInvalidEmailAddressList());
		descriptionArea.setEditable(false);
		// Moves the caret back to the start after setText, so the scroll pane shows the first
		// address.
		descriptionArea.setCaretPosition(0);
		return new JScrollPane(descriptionArea);
	}

	/**
	 * Puts each address on its own line, each followed by a newline: entries A and B give A\nB\n,
	 * and an empty list gives empty text.
	 */
	private String buildInvalidEmailAddressList() {
		StringBuffer sb = new StringBuffer();

		for (String invalidEmailAddress : invalidEmailAddresses) {
			sb.append(invalidEmailAddress + "\n");
		}

		return sb.toString();
	}
}
