package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.Wrapper;
import com.welvolin.continuity.core.domain.LDAPServer;

import org.springframework.richclient.command.ActionCommand;

/**
 * Opens the LDAP server dialog for the server currently selected in the name tree's servers combo
 * box.
 */
public class EditActionCommand extends ActionCommand
{
  // ========================================
  // Fields
  private NameTreeForm nameTreeForm;

  // ========================================
  // Methods
  /** Constructor */
  public EditActionCommand(NameTreeForm nameTreeForm)
  {
    super("editCommand");
    this.nameTreeForm = nameTreeForm;
  }

  protected void doExecuteCommand()
  {
    try
    {
      // get the item selected in the servers combo box
      Object value = nameTreeForm.serversField.getSelectedItem();
  	  // Combo items may be wrapped, so unwrap before the type check.
  	  if (value instanceof Wrapper)
  	  {
  	    value = ((Wrapper) value).getObject();
  	  }

  	  // With no selection (null) or a non-LDAPServer item, nothing is shown.
  	  if (value instanceof LDAPServer)
  	  {
        // create instance of LDAPServerModel by passing the LDAPServer instance as 'current model'
        LDAPServerModel model = new LDAPServerModel((LDAPServer)value);

        // now show edit dialog by calling its constructor with the model instance
        LDAPServerForm form = new LDAPServerForm(model, false);
        // Saving the edited server happens in the dialog's onFinish. This command does not look at
        // finishedCalled.
        LDAPServerDialog dialog = new LDAPServerDialog(form, this);
        dialog.setShowBrowse(false);
        dialog.showDialog();
  	  }

    }
    catch (Exception e)
    {
      ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
    }

  }

}
