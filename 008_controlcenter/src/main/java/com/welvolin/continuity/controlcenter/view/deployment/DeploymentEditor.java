/*
 * Swing editor that shows deployment activity. It holds a DeploymentModel fetched from the remote
 * deployment service, feeds its running tasks to a view panel, and listens to an options panel for
 * task selection. Selecting a task loads that task's summary into the panel, and clearing the
 * selection reloads the list of running tasks. A refresh event fetches a fresh model and
 * re-initializes without resetting the selection. Every server call runs in a SwingWorker whose
 * result is applied in done, with failures only logged, and focus and close publish events that
 * show or close the options panel.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;

public class DeploymentEditor extends AbstractHeaderEditor implements DeploymentOptionsListener {
    private static final Logger log = Logger.getLogger(DeploymentEditor.class);

    /**
     * Model last given to initialize, replaced on every server refresh; onClearTaskDetails reads
     * its deployment interval, so it must be set before a clear runs.
     */
    private DeploymentModel model;

    private DeploymentViewPanel deploymentViewPanel;

    private DeploymentOptionsPanel deploymentOptionsPanel;

    private RemoteDeploymentService deploymentService;

    /**
     * Task chosen in the options panel, or null after a clear; read by the background summary
     * fetch.
     */
    private DeploymentTaskDTO selectedDeploymentTask;

    /**
     * Passed to the view panel when it is created and also returned as the header's search result
     * component, so both refer to the same label.
     */
    private final JLabel searchResultLabel = new JLabel();

    public DeploymentEditor() {
        super(true);
    }

    @Required
    public void setDeploymentService(RemoteDeploymentService deploymentService) {
        this.deploymentService = deploymentService;
    }

    @Required
    public void setDeploymentOptionsPanel(DeploymentOptionsPanel deploymentOptionsPanel) {
        this.deploymentOptionsPanel = deploymentOptionsPanel;
    }

    /**
     * Entry point from the editor framework; the object must be a DeploymentModel or the cast
     * throws ClassCastException. The first setup also selects the root node in the options panel.
     */
    public void initialize(Object editorObject) {
        initialize((DeploymentModel) editorObject, true);
    }

    /**
     * Runs both at first open and after each server refresh; the view panel is built only on the
     * first call, so later calls reuse the same panel and its filter field.
     */
    private void initialize(DeploymentModel editorObject, boolean restoreSelection) {
        model = editorObject;

        // Listen for deployment options selection events
        deploymentOptionsPanel.setEditor(this);
        deploymentOptionsPanel.addListener(this);

        if (deploymentViewPanel == null) {
            deploymentViewPanel = new DeploymentViewPanel(this, searchResultLabel);
        }

        // Select the root node if requested
        if (restoreSelection) {
            deploymentOptionsPanel.selectRootNode();
        }

        // Initialize tables
        deploymentViewPanel.refresh(model.getRunningTasks(), model.getDeploymentInterval(), false);
    }

    /**
     * Detaches from the options panel before clearing the selection, so the clear starts one last
     * fetch of running tasks into the panel.
     */
    protected void concreteDispose() {
        deploymentOptionsPanel.removeListener(this);
        onClearDeploymentTask();
    }

    @Override
    public JComponent getContentControl() {
        return deploymentViewPanel;
    }

    @Override
    protected Icon getHeaderIcon() {
        return new ImageIcon(ViewUtil.getImage("deployment"));
    }

    @Override
    public String getHeaderText() {
        return ViewUtil.getMessage("deployment.editor.heading");
    }

    @Override
    protected JComponent getSearchComponent() {
        return deploymentViewPanel.getFilterField();
    }

    @Override
    protected JComponent getSearchResultComponent() {
        return searchResultLabel;
    }

    public String getId() {
        return "Deployment";
    }

    /**
     * Asks the application, through a published event, to show this editor's options panel;
     * componentClosed publishes the matching close event for the same panel.
     */
    public void componentFocusGained() {
        ApplicationContextUtils.publishEvent(new DisplayOptionsEvent(this, deploymentOptionsPanel));
    }

    public void componentClosed() {
        CloseOptionsEvent event = new CloseOptionsEvent(this, deploymentOptionsPanel);
        getApplicationContext().publishEvent(event);
    }

    public DeploymentModel getModel() {
        return model;
    }

    // --- Deployment options listener

    @Override
    public void onDeploymentTaskSelected(DeploymentTaskDTO deploymentTask) {
        selectedDeploymentTask = deploymentTask;
        refreshDeploymentActivities();
    }

    /**
     * Fetches the selected task's summary off the event thread and shows it when done; with no
     * task selected the worker returns null and the panel keeps its current content.
     */
    private void refreshDeploymentActivities() {
        SwingWorker<DeploymentSummaryDTO, Object> sw = new SwingWorker<DeploymentSummaryDTO, Object>() {
            @Override
            protected DeploymentSummaryDTO doInBackground() throws Exception {
                // Retrieve the summary for the selected task
                DeploymentTaskDTO task = selectedDeploymentTask;
                // Works on the local copy, so the null check and the id lookup see the same task
                // even if the selection changes meanwhile.
                if (task != null) {
                    log.debug("Task ID   : " + task.getId());
                    return deploymentService.getTaskSummary(task.getId());
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a failure from doInBackground wrapped in an
                    // ExecutionException, which is caught below and only logged.
                    DeploymentSummaryDTO summary = get();
                    if (summary != null) {
                        deploymentViewPanel.refresh(summary);
                    }
                } catch (Exception e) {
                    log.error("Could not retrieve summary object", e);
                }
            }
        };
        sw.execute();
    }

    @Override
    public void onClearDeploymentTask() {
        // With the field cleared first, a summary fetch started afterwards reads null and does not
        // show the old task.
        selectedDeploymentTask = null;
        onClearTaskDetails();
    }

    // --- Events

    public void onRefreshDeploymentActivities(RefreshDeploymentActivitiesEvent event) {
        // Starts two independent workers, one for the selected task's summary and one for the
        // whole model; they may finish in either order.
        refreshDeploymentActivities();
        onRefreshDeployment(null);
    }

    public void onRefreshDeployment(RefreshDeploymentEvent event) {
        SwingWorker<DeploymentModel, Object> sw = new SwingWorker<DeploymentModel, Object>() {
            @Override
            protected DeploymentModel doInBackground() throws Exception {
                // Wraps the server's model DTO in a client-side DeploymentModel on the worker
                // thread.
                return new DeploymentModel(deploymentService.getDeploymentModel());
            }

            @Override
            protected void done() {
                try {
                    // The local model shadows the field; initialize on the next line copies it
                    // into the field.
                    DeploymentModel model = get();
                    // Passes restoreSelection as false, so the options panel keeps its current
                    // selection instead of jumping to the root node.
                    initialize(model, false);
                    // Hands the options panel the task with the latest lastUpdated time across
                    // running and completed tasks, or null when both lists are empty.
                    deploymentOptionsPanel.onNewObject(model.getLastUpdatedDeploymentTask());
                    deploymentViewPanel.refresh(model.getRunningTasks(), model.getDeploymentInterval(), false);
                } catch (Exception e) {
                    log.error("Could not retrieve running and completed tasks", e);
                }
            }
        };
        sw.execute();
    }

    /**
     * Refresh activities table with the running tasks
     */
    private void onClearTaskDetails() {
        // Reloads only the running tasks from the server and pairs them with the interval of the
        // model already held; this refresh passes true where the other refresh calls pass false.
        SwingWorker<List<DeploymentTaskDTO>, Exception> sw = new SwingWorker<List<DeploymentTaskDTO>, Exception>() {
            @Override
            protected List<DeploymentTaskDTO> doInBackground() throws Exception {
                return deploymentService.getAllRunningTasks();
            }

            @Override
            protected void done() {
                try {
                    List<DeploymentTaskDTO> tasks = get();
                    deploymentViewPanel.refresh(tasks, model.getDeploymentInterval(), true);
                } catch (Exception e) {
                    log.error("Could not retrieve running tasks", e);
                }
            }
        };
        sw.execute();
    }

    /**
     * Returns the same panel as getContentControl, seen through its TableProvider role.
     */
    public TableProvider getActivityTableProvider() {
        return deploymentViewPanel;
    }
}
