/*
 * Asks for a single exclusion name. The content pane is built once, and a document listener
 * validates the text on every edit and switches the Finish button on or off. onFinish copies the
 * text into exclusionName, which getExclusionName returns after the dialog closes.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.dialog.TitledApplicationDialog;

/**
 * A dialog for adding exclusion filters.
 */
public class AddExclusionFilterDialog extends TitledApplicationDialog {

	private AddExclusionFilterPanel panel;

	private String exclusionName;

	private JTextField exclusionNameTextField;

	/**
	 * Set on the first empty input and never cleared, so every later valid edit resets the message
	 * area and restores the description.
	 */
	private boolean errorsWhereMade = false;

	public AddExclusionFilterDialog() {
		setTitlePaneTitle(Messages.getString("policy.add.exclusion.filter.dialog.label.titlepane"));
		setTitle(Messages.getString("policy.add.exclusion.filter.dialog.label.title"));
		setDefaultEnabled(false);
		setDescription(Messages.getString("policy.add.exclusion.filter.dialog.label.message"));
	}

	/* (non-Javadoc)
	 * @see org.springframework.richclient.dialog.TitledApplicationDialog#createTitledDialogContentPane()
	 */
	protected JComponent createTitledDialogContentPane() {
		// The panel is built only on the first call; later calls return the same panel with its
		// listener already attached.
		if (panel == null) {
			setDescription(Messages.getString("policy.add.exclusion.filter.dialog.label.message"));
			panel = new AddExclusionFilterPanel();
			exclusionNameTextField = panel.getExclusionNameTextField();
			// All three document events run the same check against the field's full current text.
			exclusionNameTextField.getDocument().addDocumentListener(new DocumentListener() {

				public void removeUpdate(DocumentEvent e) {
					String text = exclusionNameTextField.getText();
					validateText(text);
				}

				public void insertUpdate(DocumentEvent e) {
					String text = exclusionNameTextField.getText();
					validateText(text);
				}

				public void changedUpdate(DocumentEvent e) {
					String text = exclusionNameTextField.getText();
					validateText(text);
				}
			});
		}
		return panel;
	}

	public String getExclusionName() {
		return exclusionName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.richclient.dialog.TitledApplicationDialog#onFinish()
	 */
	protected boolean onFinish() {
		// The name is stored exactly as typed, surrounding spaces included.
		exclusionName = exclusionNameTextField.getText();
		return true;
	}

	private void validateText(String text) {
		// Whitespace-only text, such as three spaces, counts as empty and disables Finish.
		if (text == null || text.trim().length() == 0) {
			setMessage(new DefaultMessage(Messages
					.getString("policy.add.exclusion.filter.dialog.label.error"), Severity.ERROR));
			setFinishEnabled(false);
			errorsWhereMade = true;
		}
		else {
			if (errorsWhereMade) {
				setMessage(DefaultMessage.EMPTY_MESSAGE);
				setDescription(Messages
						.getString("policy.add.exclusion.filter.dialog.label.message"));
			}
			setFinishEnabled(true);
		}
	}

}
