/*
 * Cancels the selected deployment task on the server without blocking the Swing event thread. The
 * task arrives through the DeploymentOptionsListener callbacks. Running the command shows a wait
 * cursor and does the remote cancel on a SwingWorker thread, then restores the cursor and
 * publishes a RefreshDeploymentEvent.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.deployment.DeploymentOptionsListener;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import java.awt.Cursor;

import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;

public class CancelDeploymentTaskCommand extends ContextControllableActionCommand implements DeploymentOptionsListener {

  /**
   * Set by onDeploymentTaskSelected and cleared to null by onClearDeploymentTask; it must be
   * non-null when the command runs, or getId() throws inside the worker.
   */
  private DeploymentTaskDTO deploymentTask;
  private RemoteDeploymentService remoteDeploymentService;

  public CancelDeploymentTaskCommand(RemoteDeploymentService remoteDeploymentService) {
    this.remoteDeploymentService = remoteDeploymentService;
  }

  protected void doExecuteCommand() {
    Application.instance().getActiveWindow().getControl().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    SwingWorker sw = new SwingWorker() {
      protected Object doInBackground() throws Exception {
        remoteDeploymentService.cancelDeploymentTask(deploymentTask.getId());
        return null;
      }

      // SwingWorker calls done on the event thread whether doInBackground returned or threw, so
      // the cursor is reset either way; the event source here is the worker, not the command.
      protected void done() {
        Application.instance().getActiveWindow().getControl().setCursor(Cursor.getDefaultCursor());
        ApplicationContextUtils.publishEvent(new RefreshDeploymentEvent(this));
      }
    };
    sw.execute();
  }

  public void onDeploymentTaskSelected(DeploymentTaskDTO deploymentTask) {
    this.deploymentTask = deploymentTask;
  }

  public void onClearDeploymentTask() {
    this.deploymentTask = null;
  }
}
