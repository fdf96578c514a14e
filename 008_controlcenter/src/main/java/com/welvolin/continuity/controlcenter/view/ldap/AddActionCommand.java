/*
 * Opens a dialog for entering a new LDAP server and, once the user finishes it, adds the resulting
 * server to the name tree form's server list and its servers combo box. The browse button is
 * hidden, and the dialog's finish step saves the server through the user service before this code
 * updates the list. Any exception is published as an ExceptionEvent rather than thrown.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.domain.LDAPServer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.form.binding.swing.ComboBoxBinding;

public class AddActionCommand extends ActionCommand
{
  // ========================================
  // Fields
  private NameTreeForm nameTreeForm;

  // ========================================
  // Methods
  /** Constructor */
  public AddActionCommand(NameTreeForm nameTreeForm)
  {
    super("addCommand");
    this.nameTreeForm = nameTreeForm;
  }

  protected void doExecuteCommand()
  {
    try
    {
      LDAPServerModel model = new LDAPServerModel();
      LDAPServerForm form = new LDAPServerForm(model, false);
      LDAPServerDialog dialog = new LDAPServerDialog(form, this);
      dialog.setShowBrowse(false);
      dialog.showDialog();

      if (dialog.isFinishedCalled())
      {
        // get current list of servers from the name tree model
        NameTreeModel m = (NameTreeModel) nameTreeForm.getFormObject();
        // Builds a new list instead of adding to the one the model returns, then passes it back
        // through setServers, so the model is updated only through its setter.
        List<LDAPServer> s = new ArrayList<LDAPServer>(m.getServers());

        // add newly created server object to the name tree model
        s.add(model.getLDAPServer());

        // update the name tree form's servers combo box
        m.setServers(s);
        // The combo box choices live in a ValueModel of selectable items, so putting the form's
        // server list into that holder is what makes the new server appear in the combo box.
        ValueModel holder = (ValueModel) ((ComboBoxBinding)nameTreeForm.getServersBinding()).getSelectableItems();
  			holder.setValue(nameTreeForm.getServers());
      }
    }
    catch (Exception e)
    {
      ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
    }

  }

}
