/*
 * Asks for a file extension to add as a filter and rejects blank input; when a list of existing
 * names is given, it also rejects any entry that matches one of them after trimming. Every message
 * key is built from getDialogType, so a subclass that overrides it reuses the whole dialog with
 * its own texts. onFinish stores the trimmed text, which getExtension returns.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddExtensionFilterDialog extends TitledApplicationDialog
{
  private AddExtensionFilterPanel filterPanel;

  private JTextField textField;

  private String extension;

  private List<String> names;

  private boolean errorsWhereMade = false;

  public AddExtensionFilterDialog(List<String> names)
  {
    this.names = names;
    // With getDialogType returning "add.extension", this key becomes
    // "policy.add.extension.filter.dialog.label.titlepane".
    setTitlePaneTitle(ViewUtil.getMessage("policy." + getDialogType()
        + ".filter.dialog.label.titlepane"));
    setTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.title"));
    setDefaultEnabled(false);
    setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
  }

  /**
   * Only stores an initial extension: no titles or description are set here, and names stays null,
   * so the duplicate check never applies.
   */
  public AddExtensionFilterDialog(String extension)
  {
    this.extension=extension;
  }

  @Override
  protected JComponent createTitledDialogContentPane()
  {
    if (filterPanel == null)
    {
      setDescription(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.dialog.label.message"));
      filterPanel = new AddExtensionFilterPanel();
      textField = filterPanel.getTextField();
      textField.getDocument().addDocumentListener(new DocumentListener()
      {
        @Override
        public void removeUpdate(DocumentEvent e)
        {
          String text = textField.getText();
          validateText(text);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
          String text = textField.getText();
          validateText(text);
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
          String text = textField.getText();
          validateText(text);

        }
      });
    }
    
    // Runs on every call, not just the first; setText changes the document, so the listener
    // validates the preset value at once.
    if(extension!=null)
    {
      textField.setText(extension);
    }
    
    return filterPanel;
  }

  protected String getDialogType()
  {
    return "add.extension";
  }

  @Override
  protected boolean onFinish()
  {
    // Stored trimmed, so " log " becomes "log", the same form the duplicate check compares.
    extension = textField.getText().trim();
    return true;
  }

  /**
   * @return Returns the extension.
   */
  public String getExtension()
  {
    return extension;
  }

  /**
   * @param extension
   *            The extension to set.
   */
  public void setExtension(String extension)
  {
    this.extension = extension;
  }

  private void validateText(String text)
  {

    if (text == null || text.trim().length() == 0)
    {
      setMessage(new Message(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.dialog.label.error"), Severity.ERROR));
      setFinishEnabled(false);
      errorsWhereMade = true;
    }
    else if (text != null && names != null && names.contains(text.trim()))
    {
      setMessage(new Message(ViewUtil.getMessage("policy." + getDialogType()
          + ".filter.dialog.label.error.exists"), Severity.ERROR));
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

}
