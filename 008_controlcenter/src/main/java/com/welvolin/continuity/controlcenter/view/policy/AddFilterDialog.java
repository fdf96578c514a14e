/*
 * Collects one filter string in a titled dialog, checks it on every keystroke, and hands back the
 * trimmed value. The content pane is built once, on first request, and a listener on the text
 * field's document sends each edit to validateText. validateText shows an error and disables
 * finish for blank text or a name already in the list, and otherwise enables finish. onFinish
 * stores the trimmed text, which callers read through getFilter. Every message key is built from
 * getType, so a subclass that overrides it switches the whole set of keys.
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

public class AddFilterDialog extends TitledApplicationDialog {
	
	private AddPresetFilterPanel filterPanel;
	
	private JTextField textField;
	
	private String filter;
	
	private List<String> names;
	
	/**
	 * Set on the first error and never set back to false, so after any error each valid edit
	 * clears the message and restores the description.
	 */
	private boolean errorsWhereMade = false;
	
	public AddFilterDialog(List<String> names) {
		super();
		this.names = names;
		setTitlePaneTitle(Messages.getString("policy." + getType() + ".filter.dialog.label.titlepane"));
		setTitle(Messages.getString("policy." + getType() + ".filter.dialog.label.title"));
		// Finish starts disabled and stays so until validateText accepts some text.
		setDefaultEnabled(false);	
		setDescription(Messages.getString("policy." + getType() + ".filter.dialog.label.message"));
	}
	
	public AddFilterDialog(String filter) {
		super();
		this.filter = filter;
	}
	
	protected JComponent createTitledDialogContentPane() {
		if(filterPanel == null) {
			setDescription(Messages.getString("policy." + getType() + ".filter.dialog.label.message"));
			filterPanel = new AddPresetFilterPanel();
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
		// setText fires the document listener, so a preset filter is validated at once, and a
		// duplicate preset opens with finish disabled.
		if(filter != null) {
			textField.setText(filter);
		}
		
		return filterPanel;
	}

	protected String getType() {
		return "add.preset";
	}
	
	/**
	 * Returns true every time, because invalid text never reaches here while validateText keeps
	 * finish disabled.
	 */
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
	 * Both "" and "   " trim to length zero and get the plain error key, which is checked before
	 * the duplicate check runs.
	 */
	private void validateText(String text) {
		if(text == null || text.trim().length() == 0) {
			setMessage(new DefaultMessage(Messages.getString("policy." + getType() + ".filter.dialog.label.error"), Severity.ERROR));
			setFinishEnabled(false);
			errorsWhereMade = true;
			return;
		}
		
		// The duplicate check uses the trimmed text, as onFinish stores the trimmed one, so
		// "abc " is rejected when "abc" is in names.
		if(text != null && names != null && names.contains(text.trim())) {
			setMessage(new DefaultMessage(Messages.getString("policy." + getType() + ".filter.dialog.label.error.exists"), Severity.ERROR));
			setFinishEnabled(false);
			errorsWhereMade = true;
			return;
		}
		
		// clear an earlier error and restore the description
		if(errorsWhereMade) {
			setMessage(DefaultMessage.EMPTY_MESSAGE);
			setDescription(Messages.getString("policy." + getType() + ".filter.dialog.label.message"));
		}
		setFinishEnabled(true);
	}
}
