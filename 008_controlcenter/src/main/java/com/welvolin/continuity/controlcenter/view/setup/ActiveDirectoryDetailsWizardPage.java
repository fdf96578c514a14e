/*
 * Collects directory server settings on a setup wizard page backed by an LDAPServerForm, and
 * registers that form's LDAPServerModel with the shared SetupModel at construction. Validation
 * commits the form and tries a connection while a progress dialog is shown. On failure it asks the
 * user whether to go back or continue anyway. Navigation reads a server setting: with
 * deduplication enabled and the server in integrated mode, it marks the setup as directory-managed
 * and jumps to the security officer details page.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.common.util.activedirectory.ActiveDirectoryUtils;
import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerForm;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerModel;
import com.welvolin.continuity.controlcenter.view.wizard.ValidatingWizardPage;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import javax.naming.NamingException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.richclient.wizard.FormBackedWizardPage;
import org.springframework.richclient.wizard.WizardPage;

/**
 * This wizard page acquires Active Directory or LDAP settings from the end user.
 * 
 */
public class ActiveDirectoryDetailsWizardPage extends FormBackedWizardPage implements ValidatingWizardPage {

  private static final Logger log = Logger.getLogger(ActiveDirectoryDetailsWizardPage.class);

  private static final String ID = "activeDirectoryDetails";
  
  /**
   * These message keys, resolved through ViewUtil, fill the dialog shown when the connection test
   * fails.
   */
  private static final String NOT_CONFIGURED_CAPTION = "setup.activeDirectoryDetails.notconfigured.caption";
  private static final String NOT_CONFIGURED_DESCRIPTION = "setup.activeDirectoryDetails.notconfigured.description";
  private static final String NOT_CONFIGURED_DECISION_CONTINUE = "setup.activeDirectoryDetails.notconfigured.decision.continue";
  private static final String NOT_CONFIGURED_DECISION_RECONFIGURE = "setup.activeDirectoryDetails.notconfigured.decision.reconfigure";

  private JDialog statusDialog;
  private ProgressDialog progressDialog;
  private boolean done;
  private BusyCallback busyCallback;
  private SetupModel setupModel;
  
  // ----------------------------------------------------------------------------

  public ActiveDirectoryDetailsWizardPage(SetupModel setupModel, BusyCallback busyCallback) {
      super(new LDAPServerForm(new LDAPServerModel(), true), false);
      setId(ID, true);
      this.setupModel = setupModel;
      // Hands the form's backing LDAPServerModel to SetupModel, so values committed here can be
      // read through the setup model.
      setupModel.setLdapServerModel((LDAPServerModel)getBackingForm().getFormObject());
      this.busyCallback = busyCallback;
    }

  @Override
  public LDAPServerForm getBackingForm() {
      return (LDAPServerForm) super.getBackingForm();
  }

  /**
   * Validates Active Directory configuration, by connecting to Active Directory to prove the credentials supplied actually work.
   */
  @Override
  public boolean validate() {
      
      ActiveDirectoryUtils activeDirectoryUtils = new ActiveDirectoryUtils();
   
      boolean continueToNextPage = false;
      try {
          // The progress dialog is shown before the connection attempt and hidden in finally, so
          // it closes even if canConnectToLDAP throws; such an exception still propagates out of
          // validate.
          getProgressDialog().showProgress();
          // Each getModel call commits the form again, so all six arguments are read after a
          // commit.
          continueToNextPage = activeDirectoryUtils.canConnectToLDAP(
                      getModel().getLdapUserName(),
                      getModel().getDomainName(),
                      getModel().getLdapUserPassword(),
                      getModel().getLdapHostname(),
                      getModel().getLdapPort(),
                      getModel().getLdapSsl()
                      );
      } finally {
          
            getProgressDialog().hideProgress();
      }

      // A failed test does not block navigation on its own; the user's answer decides.
      if(!continueToNextPage) {
          continueToNextPage = continueAnywayBasedOnUserInput();
      }
      
      return continueToNextPage;
  }

  
 @Override
 public WizardPage getNextPage() {
     // Integrated mode takes the shortcut only when deduplication is on; otherwise the default
     // next page follows.
     if(isDedupeEnabled()) {
         if(Mode.INTEGRATED.equals(this.setupModel.getServerMode())) {
             // Records directory management in SetupModel as a side effect of computing the next
             // page, so each call sets it again.
             setupModel.setActiveDirectoryManaged(true);
             return getWizard().getPage("setup.securityOfficerDetails");
         }
     }

     return super.getNextPage();
 }
 
 
 protected boolean isDedupeEnabled() {
     // Looks up the configuration service and queries the server on every call.
     RemoteServerConfigurationService configService = ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);
     String result = configService.getSystemSetting("system.dedupeEnabled");
     // parseBoolean yields true only for the text true in any letter case; null or any other
     // value, such as yes, gives false.
     return Boolean.parseBoolean(result);
 }
 
  
  
  /**
   * Shows an option dialog to let the user decide to continue after failing the connection to the directory service.
   * 
   * @return true if the user elected to continue. false if the user elected to re-configure the directory connection details.
   */
  private boolean continueAnywayBasedOnUserInput() {
      
      // Reconfigure sits at index 0 and is the initial selection passed to the dialog.
      final Object[] options = { 
              ViewUtil.getMessage(NOT_CONFIGURED_DECISION_RECONFIGURE), 
              ViewUtil.getMessage(NOT_CONFIGURED_DECISION_CONTINUE) 
              };
      
      final int result = JOptionPane.showOptionDialog(getControl(), 
              ViewUtil.getMessage(NOT_CONFIGURED_DESCRIPTION),
              ViewUtil.getMessage(NOT_CONFIGURED_CAPTION),
              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
              ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE),
              options, options[0]);
      
      // YES_OPTION equals 0, the index of the reconfigure button. Closing the dialog returns
      // CLOSED_OPTION and so counts as reconfigure.
      if (result == JOptionPane.YES_OPTION || result == JOptionPane.CLOSED_OPTION) {
          // reconfigure
          return false;
      }
      else {
          // continue
          return true;
      }
  }

  private void toggleBusy(boolean busy) {
      
      if (busyCallback != null) {
          busyCallback.toggleBusy(busy);
      }

  }

  /**
   * Commits pending edits in the view before returning the backing model, so callers read the
   * current input.
   */
  private LDAPServerModel getModel() {
      
      LDAPServerForm form = getBackingForm();
      
      // Commits any changed values in the view components to the underlying object.
      form.commit();
      
      // Extract the LDAPServerModel backing the form.
      return (LDAPServerModel) form.getFormObject();
  }

  @Override
  public void onAboutToShow() {
      // Reloads the form from its backing model each time the page is about to show.
      LDAPServerForm form = getBackingForm();
      form.refresh((LDAPServerModel)form.getFormObject());
  }

  private void closeLDAPConnection(final DefaultLDAPTemplate ldapTemplate) {
      try {
          ldapTemplate.close();
      }
      catch (NamingException e) {
          // ignore failed close request
      }
  }


  private ProgressDialog getProgressDialog() {
      // Created lazily on the first validation and reused for every later attempt.
      if (progressDialog == null) {
          progressDialog = new ProgressDialog(
                  ViewUtil.getMessage("setup.activeDirectoryDetails.testingprogress.title"), 
                  ViewUtil.getMessage("setup.activeDirectoryDetails.testingprogress.header"),
                  ViewUtil.getMessage("setup.activeDirectoryDetails.testingprogress.message"));
      }
      return progressDialog;
  }


}
