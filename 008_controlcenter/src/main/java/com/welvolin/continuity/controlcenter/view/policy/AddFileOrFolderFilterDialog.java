/*
 * Creates or edits a FilterNode that describes an include or exclude filter on files or folders,
 * matched literally or as an expression, with or without case. A caller may pass an existing node
 * to setFilterNode before the content pane is requested; its values are copied into the controls.
 * onFinish writes the controls back into that same node, or into a new one when none was given.
 * The overrideExclude constructor locks the choice to exclude, and blank text shows an error and
 * disables Finish.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.policy.node.FilterNode;
import com.welvolin.policy.MatchCaseType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.SelectType;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.dialog.TitledApplicationDialog;

/**
 * A dialog for adding includes/excludes file or folder filters.
 */
public class AddFileOrFolderFilterDialog extends TitledApplicationDialog implements
		FilterNodeDialog {
	private FilterPropertiesPanel filterPanel;

	private FilterNode filterNode;

	private JTextField filterTextField;

	private JRadioButton patternMatchRadioButton;

	private JRadioButton exactMatchRadioButton;

	private JRadioButton includeRadioButton;

	private JRadioButton excludeRadioButton;

	private JRadioButton folderRadioButton;

	private JRadioButton fileRadioButton;

	private JCheckBox caseSensitiveCheckBox;

	/**
	 * Stays true after the first blank-text error, so every later valid edit resets the message
	 * and the description.
	 */
	private boolean errorsWhereMade = false;

	private boolean overrideExclude;

	public AddFileOrFolderFilterDialog() {
		setTitlePaneTitle(Messages.getString("policy." + getType()
				+ ".filter.dialog.label.titlepane"));
		setTitle(Messages.getString("policy." + getType() + ".filter.dialog.label.title"));
		setDefaultEnabled(false);
		setDescription(Messages.getString("policy." + getType()
				+ ".filter.dialog.label.message"));
	}

	public AddFileOrFolderFilterDialog(boolean overrideExclude) {
		this();
		// Calls this() first so the titles and description are set as in the no-argument
		// constructor.
		this.overrideExclude = overrideExclude;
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
			// Both the field label and the border text come from keys built with getType, such as
			// policy.add.file.folder.filter.label.
			filterPanel = new FilterPropertiesPanel(Messages.getString("policy." + getType()
					+ ".filter.label"), Messages.getString("policy." + getType()
					+ ".filter.border.text"));

			filterTextField = filterPanel.getFilterTextField();
			includeRadioButton = filterPanel.getIncludeRadioButton();
			excludeRadioButton = filterPanel.getExcludeRadioButton();
			fileRadioButton = filterPanel.getFileRadioButton();
			folderRadioButton = filterPanel.getFolderRadioButton();
			caseSensitiveCheckBox = filterPanel.getCaseSensitiveCheckBox();
			exactMatchRadioButton = filterPanel.getExactMatchRadioButton();
			patternMatchRadioButton = filterPanel.getPatternMatchRadioButton();

			filterTextField.getDocument().addDocumentListener(new DocumentListener() {

				public void removeUpdate(DocumentEvent e) {
					String text = filterTextField.getText();
					validateText(text);
				}

				public void insertUpdate(DocumentEvent e) {
					String text = filterTextField.getText();
					validateText(text);
				}

				public void changedUpdate(DocumentEvent e) {
					String text = filterTextField.getText();
					validateText(text);
				}
			});
		}

		// Runs on every request for the pane, not only the first, so a node set later still
		// reaches the controls. setText also triggers validation of the loaded value.
		if (filterNode != null) {
			filterTextField.setText(filterNode.getValue());
			includeRadioButton.setSelected(filterNode.isIncluded());
			excludeRadioButton.setSelected(!filterNode.isIncluded());
			fileRadioButton.setSelected(filterNode.getSelect() == SelectType.FILE);
			folderRadioButton.setSelected(filterNode.getSelect() == SelectType.DIR);
			patternMatchRadioButton.setSelected(filterNode.getMatch() == MatchType.EXPRESSION);
			exactMatchRadioButton.setSelected(filterNode.getMatch() == MatchType.LITERAL);
			caseSensitiveCheckBox.setSelected(filterNode.getMatchCase() == MatchCaseType.CASE_SENSITIVE);
		}

		// Applied after the node is loaded so it takes precedence: a node whose isIncluded is true
		// still shows exclude selected, and both buttons are disabled.
		if (overrideExclude) {
			includeRadioButton.setSelected(false);
			includeRadioButton.setEnabled(false);
			excludeRadioButton.setSelected(true);
			excludeRadioButton.setEnabled(false);
		}

		return filterPanel;
	}

	/**
	 * Returns the type required for obtaining the message keys.
	 */
	protected String getType() {
		return "add.file.folder";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.richclient.dialog.TitledApplicationDialog#onFinish()
	 */
	protected boolean onFinish() {
		if (filterNode == null) {
			// Without a node from setFilterNode, a new one is created; otherwise the given node is
			// changed in place, so the caller's reference sees the edits.
			filterNode = new FilterNode();
		}
		// Example: text "  *.tmp " is stored as *.tmp.
		filterNode.setValue(filterPanel.getFilterTextField().getText().trim());
		filterNode.setIncluded(includeRadioButton.isSelected());
		// Any state other than pattern selected yields LITERAL, and any state other than file
		// selected yields DIR.
		if (patternMatchRadioButton.isSelected()) {
			filterNode.setMatch(MatchType.EXPRESSION);
		}
		else {
			filterNode.setMatch(MatchType.LITERAL);
		}
		if (fileRadioButton.isSelected()) {
			filterNode.setSelect(SelectType.FILE);
		}
		else {
			filterNode.setSelect(SelectType.DIR);
		}
		MatchCaseType.Enum matchCase = caseSensitiveCheckBox.isSelected() ? MatchCaseType.CASE_SENSITIVE
				: MatchCaseType.CASE_INSENSITIVE;
		filterNode.setMatchCase(matchCase);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.view.policy.FilterNodeDialog#setFilterNode(com.welvolin.continuity.controlcenter.view.policy.node.FilterNode)
	 */
	public void setFilterNode(FilterNode filterNode) {
		// Set this before the pane is requested so the node's values are loaded into the controls.
		this.filterNode = filterNode;
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.view.policy.FilterNodeDialog#getFilterNode()
	 */
	public FilterNode getFilterNode() {
		return filterNode;
	}

	private void validateText(String text) {
		// Only emptiness is checked here, not whether the filter already exists.
		if (text == null || text.trim().length() == 0) {
			setMessage(new DefaultMessage(Messages.getString("policy." + getType()
					+ ".filter.dialog.label.error"), Severity.ERROR));
			setFinishEnabled(false);
			errorsWhereMade = true;
		}
		else {

			if (errorsWhereMade) {
				setMessage(DefaultMessage.EMPTY_MESSAGE);
				setDescription(Messages.getString("policy." + getType()
						+ ".filter.dialog.label.message"));
			}
			setFinishEnabled(true);

		}
	}

}
