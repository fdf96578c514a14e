/*
 * Creates or edits one FilterNode: its path text, whether it includes or excludes, whether it
 * selects files or folders, literal or pattern matching, and case sensitivity. The content pane is
 * built once: it keeps the form's controls, validates the text on each edit and, when a lock model
 * is given, ties the controls' enablement to its locked property. Each build then copies any node
 * set through setFilterNode into the controls, sets up the browse button from the parent node and
 * applies overrideExclude. onFinish writes the controls back into that node, or into a new one,
 * which getFilterNode returns.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.selection.node.FilterNode;
import com.welvolin.continuity.agent.ui.selection.node.SelectionNodeInfo;
import com.welvolin.policy.MatchCaseType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.SelectType;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddFileOrFolderFilterDialog extends TitledApplicationDialog implements FilterNodeDialog
{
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

  private boolean errorsWhereMade = false;

  /**
   * When true, the filter can only exclude: the include and exclude choices are fixed on exclude
   * and disabled, and they are left out of the lock bindings so the lock state cannot enable them
   * again.
   */
  private boolean overrideExclude;

  /**
   * May be null; it is only asked for the folders the browse button starts from.
   */
  private SelectionNodeInfo parentNodeInfo;

  private JButton browseButton;

  /**
   * May be null, in which case no enablement is tied to a lock.
   */
  private PresentationModel lockModel;

  /**
   * 
   * @param parentNodeInfo
   * @param lockModel
   */
  public AddFileOrFolderFilterDialog(SelectionNodeInfo parentNodeInfo, PresentationModel lockModel)
  {
    this.parentNodeInfo = parentNodeInfo;
    this.lockModel = lockModel;
    setTitlePaneTitle(ViewUtil.getMessage("policy." + getDialogType()
        + ".filter.dialog.label.titlepane"));
    setTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.title"));
    setDefaultEnabled(false);
    setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
  }

  /**
   * AddFileOrFolderFilterDialog
   * 
   * @param overrideExclude
   * @param parentNodeInfo
   * @param lockModel
   */
  public AddFileOrFolderFilterDialog(boolean overrideExclude, SelectionNodeInfo parentNodeInfo,
      PresentationModel lockModel)
  {
    // The other constructor sets the titles first; overrideExclude is only read later, when the
    // content pane is built.
    this(parentNodeInfo, lockModel);
    this.overrideExclude = overrideExclude;

  }

  @Override
  protected JComponent createTitledDialogContentPane()
  {
    if (filterPanel == null)
    {
      setDescription(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.dialog.label.message"));
      filterPanel = new FilterPropertiesPanel(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.label"), ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.border.text"));
      filterTextField = filterPanel.getFilterTextField();
      includeRadioButton = filterPanel.getIncludeRadioButton();
      excludeRadioButton = filterPanel.getExcludeRadioButton();
      fileRadioButton = filterPanel.getFileRadioButton();
      folderRadioButton = filterPanel.getFolderRadioButton();
      caseSensitiveCheckBox = filterPanel.getCaseSensitiveCheckBox();
      exactMatchRadioButton = filterPanel.getExactMatchRadioButton();
      patternMatchRadioButton = filterPanel.getPatternMatchRadioButton();
      browseButton = filterPanel.getBrowseButton();
      filterTextField.getDocument().addDocumentListener(new DocumentListener()
      {
        @Override
        public void removeUpdate(DocumentEvent e)
        {
          String text = filterTextField.getText();
          validateText(text);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
          String text = filterTextField.getText();
          validateText(text);
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
          String text = filterTextField.getText();
          validateText(text);
        }
      });
      initLockBindings();
    }

    // A node set before this call pre-fills the form, and each pair of radio buttons is set from a
    // single node property; with no node the panel keeps its own defaults.
    if (this.filterNode != null)
    {
      filterTextField.setText(filterNode.getValue());
      includeRadioButton.setSelected(filterNode.isIncluded());
      excludeRadioButton.setSelected(!filterNode.isIncluded());
      fileRadioButton.setSelected(filterNode.getSelect() == SelectType.FILE);
      folderRadioButton.setSelected(filterNode.getSelect() == SelectType.DIR);
      patternMatchRadioButton.setSelected(filterNode.getMatch() == MatchType.EXPRESSION);
      exactMatchRadioButton.setSelected(filterNode.getMatch() == MatchType.LITERAL);
      caseSensitiveCheckBox.setSelected(filterNode.getMatchCase() == MatchCaseType.CASE_SENSITIVE);
    }

    // Without a parent node, or when it gives no folder list, the button is hidden; the list, even
    // a null one, is then set as the button's client property, and a null value removes any
    // earlier one.
    List<File> browseFrom = parentNodeInfo != null ? parentNodeInfo.browseFrom() : null;
    if (browseFrom == null)
    {
      // 'disable' button...
      this.browseButton.setVisible(false);
    }
    this.browseButton.putClientProperty("browseFromFileList", browseFrom);

    // Applied after the node's values, so it overrides a node that was marked as included.
    if (this.overrideExclude)
    {
      includeRadioButton.setSelected(false);
      includeRadioButton.setEnabled(false);
      excludeRadioButton.setSelected(true);
      excludeRadioButton.setEnabled(false);
    }

    return filterPanel;
  }

  protected String getDialogType()
  {
    return "add.file.folder";
  }

  @Override
  protected boolean onFinish()
  {
    // With no node set, finishing creates a new one; otherwise the node passed to setFilterNode is
    // changed in place.
    if (this.filterNode == null)
    {
      this.filterNode = new FilterNode();
    }

    // The text is stored trimmed, so " *.tmp " becomes "*.tmp".
    this.filterNode.setValue(filterPanel.getFilterTextField().getText().trim());
    this.filterNode.setIncluded(includeRadioButton.isSelected());
    // Each choice is read from one control only: unless the pattern button is selected the match
    // is literal, and unless the file button is selected the filter selects folders.
    if (patternMatchRadioButton.isSelected())
    {
      this.filterNode.setMatch(MatchType.EXPRESSION);
    }
    else
    {
      this.filterNode.setMatch(MatchType.LITERAL);
    }
    if (fileRadioButton.isSelected())
    {
      this.filterNode.setSelect(SelectType.FILE);
    }
    else
    {
      this.filterNode.setSelect(SelectType.DIR);
    }
    MatchCaseType.Enum matchCase = caseSensitiveCheckBox.isSelected() ? MatchCaseType.CASE_SENSITIVE
        : MatchCaseType.CASE_INSENSITIVE;
    this.filterNode.setMatchCase(matchCase);
    return true;
  }

  public void setFilterNode(FilterNode filterNode)
  {
    this.filterNode = filterNode;
  }

  public FilterNode getFilterNode()
  {
    return this.filterNode;
  }

  /**
   * validateText
   * 
   * @param text
   */
  private void validateText(String text)
  {

    // Whitespace-only text counts as empty: an error shows and finishing stays blocked until the
    // text has a non-blank character, and then any earlier error message is replaced by the
    // description.
    if (text == null || text.trim().length() == 0)
    {
      setMessage(new Message(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.dialog.label.error"), Severity.ERROR));
      setFinishEnabled(false);
      errorsWhereMade = true;
    }
    else
    {
      if (errorsWhereMade)
      {
        setMessage(Message.EMPTY_MESSAGE);
        setDescription(ViewUtil.getMessage("policy." + getDialogType()
            + ".filter.dialog.label.message"));
      }

      setFinishEnabled(true);
    }
  }

  /**
   * initLockBindings
   */
  private void initLockBindings()
  {
    // Without a lock model the controls keep whatever enablement they already have.
    if (lockModel == null) return;
    
    // add the enablement bindings
    ValueModel locked = lockModel.getModel("locked");
    LockBindings.bindComponentEnablement(filterTextField, locked, true);
    LockBindings.bindComponentEnablement(browseButton, locked, true);
    LockBindings.bindComponentEnablement(caseSensitiveCheckBox, locked, true);
    LockBindings.bindComponentEnablement(fileRadioButton, locked, true);
    LockBindings.bindComponentEnablement(folderRadioButton, locked, true);
    LockBindings.bindComponentEnablement(exactMatchRadioButton, locked, true);
    LockBindings.bindComponentEnablement(patternMatchRadioButton, locked, true);
    if(!overrideExclude) 
    {
      LockBindings.bindComponentEnablement(includeRadioButton, locked, true);
      LockBindings.bindComponentEnablement(excludeRadioButton, locked, true);
    }
      
  }
}
