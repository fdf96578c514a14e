package com.welvolin.continuity.controlcenter.view.agentinstallation;

import com.welvolin.continuity.core.util.MD5;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.Form;

public class DisableAgentUninstallDialog extends TitledPageApplicationDialog {

  private Form form;

  private RemoteServerConfigurationService serverConfigurationService;

  public DisableAgentUninstallDialog(RemoteServerConfigurationService serverConfigurationService, DisableAgentUninstallForm form) {
    super(new FormBackedDialogPage(form));
    setResizable(false);
    this.form = form;
    this.serverConfigurationService = serverConfigurationService;
  }

  @Override
  protected boolean onFinish() {
    form.commit();
    DisableAgentUninstallModel model = (DisableAgentUninstallModel)form.getFormObject();
    // The fields open holding the kept MD5, which is saved as it is when the user leaves it.
    String kept = serverConfigurationService.getSystemSetting("agentUninstallPassword");
    // No required password is kept as an empty setting, which the agents read as no password.
    serverConfigurationService.saveSystemSetting("agentUninstallPassword", !model.isRequirePassword() ? ""
        : model.getPassword().equals(kept) ? kept : MD5.hash(model.getPassword()));
    return true;
  }
}
