/*
 * Asks for a file extension and rejects blank text or any value already in the names list given to
 * the first constructor. Message keys are formed as policy. + getType() + .filter.dialog..., so
 * overriding getType selects another key family. A preset extension is written into the field
 * whenever the content pane is requested, and onFinish stores the trimmed text for getExtension.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.dialog.TitledApplicationDialog;

/**
 * A dialog for adding includes/excludes extension-based filters.
 */
public class AddExtensionFilterDialog extends TitledApplicationDialog {
	private AddExtensionFilterPanel filterPanel;

	private JTextField textField;

	private String extension;

	private List<String> names;

	private boolean errorsWhereMade = false;

	public AddExtensionFilterDialog(List<String> names) {
		this.names = names;
		// getType runs here during construction, so an override must not rely on fields of its own
		// class, which are not yet set.
		setTitlePaneTitle(Messages.getString("policy." + getType()
				+ ".filter.dialog.label.titlepane"));
		setTitle(Messages.getString("policy." + getType() + ".filter.dialog.label.title"));
		setDefaultEnabled(false);
		setDescription(Messages.getString("policy." + getType()
				+ ".filter.dialog.label.message"));
	}

	/**
	 * Sets no titles and no names list; with names null, the duplicate check in validateText never
	 * applies.
	 */
	public AddExtensionFilterDialog(String extension) {
		this.extension = extension;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.richclient.dialog.TitledApplicationDialog#createTitledDialogContentPane()
	 */
	protected JComponent createTitledDialogContentPane() {
		if (filterPanel == null) {
			setDescription(Messages.getString("policy." + getType()
					+ ".filter.dialog.label.message"));
			filterPanel = new AddExtensionFilterPanel();
			textField = filterPanel.getTextField();
			textField.getDocument().addDocumentListener(new DocumentListener() {

				public void removeUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}

				public void insertUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}

				public void changedUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}
			});
		}

		if (extension != null) {
			// setText fires the document listener, so a preset value is validated at once. For
			// example, txt with names containing txt disables Finish and shows the exists error.
			textField.setText(extension);
		}

		return filterPanel;
	}

	/**
	 * Returns the type required for obtaining the message keys.
	 */
	protected String getType() {
		return "add.extension";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.richclient.dialog.TitledApplicationDialog#onFinish()
	 */
	protected boolean onFinish() {
		// Trimmed here, as is the text checked against names.
		extension = textField.getText().trim();
		return true;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	private void validateText(String text) {
		// Blank text is checked first, so it reports the empty-input error rather than the exists
		// error.
		if (text == null || text.trim().length() == 0) {
			setMessage(new DefaultMessage(Messages.getString("policy." + getType()
					+ ".filter.dialog.label.error"), Severity.ERROR));
			setFinishEnabled(false);
			errorsWhereMade = true;
		}
		else {

			// The match is exact and case-sensitive on the trimmed text.
			if (text != null && names != null && names.contains(text.trim())) {
				setMessage(new DefaultMessage(Messages.getString("policy." + getType()
						+ ".filter.dialog.label.error.exists"), Severity.ERROR));
				setFinishEnabled(false);
				errorsWhereMade = true;
			}
			else {
				// A previous error is cleared only after some error has been shown; until then the
				// original description is left as it is.
				if (errorsWhereMade) {
					setMessage(DefaultMessage.EMPTY_MESSAGE);
					setDescription(Messages.getString("policy." + getType()
							+ ".filter.dialog.label.message"));
				}
				setFinishEnabled(true);
			}
		}
	}
}
