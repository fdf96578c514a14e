/*
 * Dialog that asks for a single filter name, rechecks the text field on every edit, and keeps
 * Finish disabled while the trimmed text is empty or already in the given name list. The content
 * pane is built once, and its document listener calls validateText on every insert, removal or
 * change. onFinish stores the trimmed text for getFilter. Message keys are built from
 * getDialogType, so a subclass changes every label by overriding it.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddFilterDialog extends TitledApplicationDialog {

	private AddPresetFilterPanel filterPanel;
	private JTextField textField;
	private String filter; 
	private boolean errorsWhereMade = false;
	private List<String> names;

	/**
	 * Titles and description resolve through getDialogType, so an overriding subclass's keys are
	 * used here; Finish starts disabled until the first valid edit.
	 */
	public AddFilterDialog(List<String> names) {
		this.names = names;
		this.setTitlePaneTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.titlepane"));
		this.setTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.title"));
		this.setDefaultEnabled(false);
		this.setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
	}
	
	/**
	 * Sets only the initial text: names stays null, so later validation rejects only blank input.
	 */
	public AddFilterDialog(String filter) {
		this.filter = filter;
	}

	@Override
	protected JComponent createTitledDialogContentPane() {
		if (filterPanel == null) {
			setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
			filterPanel = new AddPresetFilterPanel();
			textField = filterPanel.getTextField();
			textField.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					String text = textField.getText();
					validateText(text);
				}
			});
		}

		// Update values if they are already there
		if (filter != null)
			textField.setText(filter);

		return filterPanel;
	}

	protected String getDialogType() {
		return "add.preset";
	}


	@Override
	protected boolean onFinish() {
		filter = textField.getText().trim();
		return true;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String extension) {
		this.filter = extension;
	}

	/**
	 * Example: with names ["docs"], typing " docs " trims to "docs" and shows the exists error,
	 * while typing "doc" passes. Once errorsWhereMade is set it stays true, so every later valid
	 * edit resets the message and description.
	 */
	private void validateText(String text) {
		if (text == null || text.trim().length() == 0) {
			this.setMessage(new Message(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.error"), Severity.ERROR));
			this.setFinishEnabled(false);
			errorsWhereMade = true;
		} else if (text != null && names != null && names.contains(text.trim())) {
			this.setMessage(new Message(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.error.exists"), Severity.ERROR));
			this.setFinishEnabled(false);
			errorsWhereMade = true;
		} else {
			if (errorsWhereMade) {
				this.setMessage(Message.EMPTY_MESSAGE);
				this.setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
			}
			this.setFinishEnabled(true);
		}
	}

	
}
