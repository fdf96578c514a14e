/*
 * Runs in a background worker: it asks the remote admin service for the current server session
 * summary, wraps it in a new ActivityModel, and publishes an OpenEditorEvent that carries that
 * model. A failure in the remote call or in publishing is caught and published as an
 * ExceptionEvent instead, so listeners learn of the error without an exception escaping the
 * worker.
 */
package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.server.admin.RemoteAdminService;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;
import org.springframework.util.Assert;

public class DisplayActivityViewCommandExecutor extends AbstractWorkerActionCommandExecutor {

  private RemoteAdminService adminService;

  private OptionView optionView;

  private ActivityModel activityModel;

  public void init() {
    // Fails fast if the option view was not injected.
    Assert.notNull(optionView, "The option view must be specified.");
  }

  @Required
  public void setAdminService(RemoteAdminService adminService) {
    this.adminService = adminService;
  }

  @Required
  public void setOptionView(OptionView optionView) {
    this.optionView = optionView;
  }

  @Override
  protected void executeInWorker() {
    try {
      // The model is rebuilt before every open, so each editor gets a fresh summary and not one
      // cached from an earlier run.
      refreshActivityModel();
      publishEvent(new OpenEditorEvent(activityModel));
    }
    catch (Exception e) {
      publishEvent(new ExceptionEvent(e));
    }
  }

  private void refreshActivityModel() {
    activityModel = new ActivityModel(adminService.getServerSessionSummary());
  }

  @Override
  protected void onFinish() {
  }
}
