/*
 * Asks the user for the name of an exclusion filter and hands it back once the dialog finishes.
 * Every edit of the text field revalidates it: blank or whitespace-only input shows an error and
 * disables finishing, and any other input enables it. onFinish copies the field's untrimmed text
 * into exclusionName, which getExclusionName returns; it stays null until then.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.ViewUtil;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddExclusionFilterDialog extends TitledApplicationDialog
{
  private AddExclusionFilterPanel panel;

  private String exclusionName;

  private JTextField exclusionNameTextField;

  /**
   * Set once a blank entry has produced an error; after that, each valid edit clears the message
   * and restores the description, while before any error a valid edit only enables finishing.
   */
  private boolean errorsWhereMade = false;

  /**
   * AddExclusionFilterDialog
   */
  public AddExclusionFilterDialog()
  {
    super();
    setTitlePaneTitle(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.titlepane"));
    setTitle(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.title"));
    setDefaultEnabled(false);
    setDescription(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.message"));
  }

  @Override
  protected JComponent createTitledDialogContentPane()
  {
    // The panel and its listener are made on the first call only; later calls return the same
    // panel, so the listener is never added twice.
    if (panel == null)
    {
      setDescription(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.message"));
      panel = new AddExclusionFilterPanel();
      exclusionNameTextField = panel.getExclusionNameTextField();
      exclusionNameTextField.getDocument().addDocumentListener(new DocumentListener()
      {
        @Override
        public void removeUpdate(DocumentEvent e)
        {
          String text = exclusionNameTextField.getText();
          validateText(text);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
          String text = exclusionNameTextField.getText();
          validateText(text);
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
          String text = exclusionNameTextField.getText();
          validateText(text);
        }
      });

    }
    return panel;
  }

  /**
   * @return Returns the exclusionName.
   */
  public String getExclusionName()
  {
    return exclusionName;
  }

  @Override
  protected boolean onFinish()
  {
    exclusionName = exclusionNameTextField.getText();
    return true;
  }

  private void validateText(String text)
  {

    // For example, "  " trims to length 0 and fails, while " a" passes.
    if (text == null || text.trim().length() == 0)
    {
      setMessage(new Message(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.error"),
          Severity.ERROR));
      setFinishEnabled(false);
      errorsWhereMade = true;
    }
    else
    {
      if (errorsWhereMade)
      {
        setMessage(Message.EMPTY_MESSAGE);
        setDescription(ViewUtil.getMessage("policy.add.exclusion.filter.dialog.label.message"));
      }
      setFinishEnabled(true);
    }
  }
}
