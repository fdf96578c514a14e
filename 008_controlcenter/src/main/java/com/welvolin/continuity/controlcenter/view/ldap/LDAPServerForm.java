package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.command.TestLDAPCommand;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Binds LDAPServerModel fields to an LDAPServerPanel. wizardStyle is passed on to the panel.
 */
public class LDAPServerForm extends AbstractForm implements ValidationListener
{
  //========================================
  // Constants
  private static final String ID = "ldapServerForm";

  //========================================
  // Fields
  private ActionCommand browseCommand;
  private boolean wizardStyle;

  private Binding[] propertyBindings; // allow propertyBindings to be refreshed

  //========================================
  // Methods
  public LDAPServerForm(LDAPServerModel formModel, boolean wizardStyle)
  {
    // The false flag makes the form model unbuffered, so edits in the controls go straight to the
    // LDAPServerModel.
    super(FormModelHelper.createFormModel(formModel, false), ID);
    this.wizardStyle = wizardStyle;

    // The form listens to its own validation to enable or disable its Test Connection command.
    this.addValidationListener(this);
  }

  protected JComponent createFormControl()
  {
    LDAPServerPanel panel = new LDAPServerPanel(wizardStyle);

    SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
    Binding domainBinding = bf.bindControl(panel.getDomainNameField(), LDAPServerModel.FLD_DOMAIN_NAME);
    Binding hostBinding = bf.bindControl(panel.getHostNameField(), LDAPServerModel.FLD_LDAP_HOSTNAME);
    Binding portBinding = bf.bindControl(panel.getPortField(), LDAPServerModel.FLD_LDAP_PORT);
    Binding usernameBinding = bf.bindControl(panel.getUsernameField(), LDAPServerModel.FLD_LDAP_USERNAME);
    Binding passwordBinding = bf.bindControl(panel.getPasswordField(), LDAPServerModel.FLD_LDAP_PASSWORD);
    Binding sslBinding = bf.bindControl(panel.getSslField(), LDAPServerModel.FLD_SSL);
    // refresh() iterates this array. It is null until createFormControl has run, so refresh() must
    // not be called before then.
    propertyBindings = new Binding[]{domainBinding, hostBinding, portBinding, usernameBinding, passwordBinding, sslBinding};
    return panel;
  }

  /** Enables the Browse button as soon as there is no errors in data entered */
  public void validationResultsChanged(ValidationResults results)
  {
    // Only errors disable the command; warnings leave it enabled.
    getBrowseCommand().setEnabled(!results.getHasErrors());
  }

  /**
   * Re-sets every bound property so the form model registers a change:
   * gets the current value, sets the field to null (except check boxes) and sets the value again.
   */
  public void refresh() {
    for (Binding binding : propertyBindings) {
      Object value = getFormModel().getValueModel(binding.getProperty()).getValue();
      // make sure we dont null out checkbox fields
      if (!(binding.getControl() instanceof JCheckBox)) {
        getFormModel().getValueModel(binding.getProperty()).setValue(null);
      }
      getFormModel().getValueModel(binding.getProperty()).setValue(value);
    }
  }

  /**
   * This method chains an update of the underlying object (model), refresh(), and commit(),
   * so that the form displays the values of the given model.
   * @param newLdapServerModel the model whose values are copied into the form object
   */
  public void refresh(LDAPServerModel newLdapServerModel) {
    // update underlying model with the newly created model object
    try {
      LDAPServerModel currentModel = (LDAPServerModel)getFormObject();
      // Copies the readable properties, id included, into the existing form object. The form keeps
      // its own model instance and its listeners.
      BeanUtils.copyProperties(currentModel, newLdapServerModel);
      refresh();
    } catch (Exception e) {
      throw new RuntimeException("Unable to refresh ldap server form with new model", e);
    }
    // now commit form: forces the form to validate and attempts to commit values to business object
    try {
      // An IllegalStateException from commit is swallowed, so invalid values simply leave the form
      // uncommitted.
      commit();
    }
    catch (IllegalStateException e) {
      // just catch the exception so nothing happens
    }
  }

  /**
   * Created lazily, once, with the form itself as the command's target.
   */
  private ActionCommand getBrowseCommand()
  {
    if (browseCommand == null)
    {
      browseCommand = new TestLDAPCommand(this);
      CommandFaceDescriptor descriptor = new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("ldapServerForm.test.connection"))); // Test Connection
      browseCommand.setFaceDescriptor(descriptor);
    }

    return browseCommand;
  }
}
