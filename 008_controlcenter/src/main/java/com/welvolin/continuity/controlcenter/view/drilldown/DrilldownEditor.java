/*
 * Shows a DrilldownModel in a header editor: the model arrives through initialize, the panel is
 * built lazily from it and refreshed whenever the model fires a property change. The editor also
 * drives its DrilldownOptionsPanel, publishing display and close option events as it gains focus
 * or closes, and giving that panel a group list. On an UpdateBackupStatusEvent it has the
 * reporting service recompute statistics, reloads summary and details into the same model on a
 * progress-dialog worker, then refreshes the panel, header text and groups. initialize must run
 * before any method that reads the model.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.component.ExtendedTableSelector;
import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ProgressDialogWorker;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.dashboard.BackupStatusModel;
import com.welvolin.continuity.controlcenter.view.dashboard.UpdateBackupStatusEvent;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.report.GroupProtectionSummary;
import com.welvolin.continuity.core.report.ServerProtectionDetails;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.util.DurationFormatUtils;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.richclient.application.Application;

public class DrilldownEditor extends AbstractHeaderEditor implements PropertyChangeListener {
    private DrilldownModel drilldownModel;
    private DrilldownOptionsPanel optionView;
    private DrilldownPanel drilldownPanel;

    private RemoteReportingService reportingService;

    @Required
    public void setOptionView(OptionView optionView) {
        this.optionView = (DrilldownOptionsPanel) optionView;
    }

    @Required
    public void setReportingService(RemoteReportingService reportingService) {
        this.reportingService = reportingService;
    }

    /**
     * editorObject must be a DrilldownModel, and the option view was already cast to
     * DrilldownOptionsPanel by its setter. Listeners keyed by this editor's class and the option
     * view's class are removed before the two are added, which matters because
     * DisplayDrilldownViewCommandExecutor passes the same model instance on every opening.
     */
    public void initialize(Object editorObject) {
        drilldownModel = (DrilldownModel)editorObject;
        drilldownModel.removePropertyChangeListener(getClass());
        drilldownModel.removePropertyChangeListener(optionView.getClass());
        drilldownModel.addPropertyChangeListener(this);
        drilldownModel.addPropertyChangeListener(optionView);
        optionView.setEditor(this);
        getApplicationContext().publishEvent(new DisplayOptionsEvent(this, optionView));
    }

    public String getDisplayName() {
        return ViewUtil.getMessage("drilldownEditor.title");
    }

    public JComponent getContentControl() {
        return getDrilldownPanel();
    }

    protected Icon getHeaderIcon() {
        return new ImageIcon(ViewUtil.getImage("backupStatus"));
    }

    protected String getHeaderText() {
        return super.getHeaderText() + getHoursSinceLastBackup(drilldownModel.getBackupStatusModel());
    }

    /**
     * Formats the span from the model's run date to now through DurationFormatUtils; an empty
     * result adds nothing, otherwise a space and the "as.at.0.ago" message holding the duration
     * are appended to the header text.
     */
    private static String getHoursSinceLastBackup(BackupStatusModel backupStatusModel) {
        Date runDate = backupStatusModel.getRunDate();
        Date currentDate = new Date();

        String duration = DurationFormatUtils.formatDuration(runDate.getTime(), currentDate.getTime(), 1, Locale.getDefault());
        return duration.isEmpty() ? "" : " " + ViewUtil.getMessage("as.at.0.ago", new Object[]{duration});
    }
    protected JComponent getSearchComponent() {
        return getDrilldownPanel().getFilterField();
    }

    protected JComponent getSearchResultComponent() {
        return null;
    }

    /**
     * Builds a new ExtendedTableSelector over the panel's table and scroll pane on every call.
     */
    protected JComponent getExtendedTableComponent() {
        return new ExtendedTableSelector(getDrilldownPanel().getTable(), getDrilldownPanel().getScrollPane(), 10, false);
    }

    public String getId() {
        return ViewUtil.getMessage("drilldownEditor.drilldown");
    }

    /**
     * Republishes the options view each time focus returns, paired with the close event sent in
     * componentClosed.
     */
    public void componentFocusGained() {
        DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
        getApplicationContext().publishEvent(event);
    }

    public void componentClosed() {
        CloseOptionsEvent event = new CloseOptionsEvent(this, optionView);
        getApplicationContext().publishEvent(event);
    }

    public DrilldownModel getDrilldownModel() {
        return drilldownModel;
    }

    /**
     * Built on first use from the current model, so a call before initialize would build the panel
     * from a null model.
     */
    protected DrilldownPanel getDrilldownPanel() {
        if (drilldownPanel == null) {
            drilldownPanel = new DrilldownPanel(drilldownModel);
        }
        return drilldownPanel;
    }

    /**
     * Every property change, whatever its name, refreshes the whole panel from the model.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        getDrilldownPanel().refresh(drilldownModel);
    }
    public void onUpdateBackupStatus(UpdateBackupStatusEvent event) {
        ProgressDialogWorker<DrilldownModel> worker = new ProgressDialogWorker<DrilldownModel>(ViewUtil.getMessage("dashboardEditor.backup.status"), ViewUtil.getMessage("updating.backup.status"), ViewUtil.getMessage("dashboardEditor.please.wait.while.the.backup.status.is.being.updated")) {

            @Override
            protected DrilldownModel doInBackground() throws Exception {
                // Statistics are recomputed on the server first so that the summary and details
                // fetched next reflect that recomputation.
                reportingService.refreshDashboardStatisticsNow();
                ServerProtectionSummary serverProtectionSummary = reportingService.getServerProtectionSummary();
                ServerProtectionDetails serverProtectionDetails = reportingService.getServerProtectionDetails();
                drilldownModel.setBackupStatusModel(new BackupStatusModel(serverProtectionSummary));
                drilldownModel.setSummaries(serverProtectionDetails.getUserProtectionSummaries());
                drilldownModel.setGroups(null);
                return drilldownModel;
            }

            @Override
            protected void doDone() throws Exception {
                // get() yields the model returned by doInBackground; refreshHeaderText then
                // recomputes the header so the time since the last backup follows the new run
                // date.
                drilldownPanel.refresh(get());
                refreshHeaderText();

                // As in DisplayDrilldownViewCommandExecutor, the group list reaches the options
                // view through UIUtils, and failures are published through the application context
                // because exceptions thrown in this runnable do not propagate to doDone.
                UIUtils.invokeLaterIfNecessary(new Runnable() {
                    public void run() {
                        try {
                            optionView.setGroups(groupAdapter(getAllGroups()));
                        } catch (Exception e) {
                            Application.instance().getApplicationContext().publishEvent(new ExceptionEvent(e));
                        }
                    }
                });
            }
        };
        worker.execute();
    }

    private List<Group> groupAdapter(List<GroupProtectionSummary> groups) {
        List<Group> result = new ArrayList<Group>();
        for (GroupProtectionSummary groupProtectionSummary : groups) {
            result.add(toGroup(groupProtectionSummary));
        }
        return result;
    }

    /**
     * Makes a Group with the summary's id as an int and its name as both name and display name,
     * then adds one placeholder user per counted user, with ids 0 up to the count minus one.
     */
    private Group toGroup(GroupProtectionSummary groupProtectionSummary) {
        Group group = new Group(groupProtectionSummary.getGroupId().intValue(), groupProtectionSummary.getGroupName());
        group.setDisplayName(groupProtectionSummary.getGroupName());
        // placeholder users so the group reports the summary's user count
        for (long i = 0; i < groupProtectionSummary.getUserCount(); i++) {
            User user = new User((int)i, Long.toString(i));
            user.setUserName("");
            user.setPassword("");
            group.add(user);
        }
        return group;
    }

    /**
     * Removes in place every summary named APPLICATION, ignoring case, from the list the backup
     * status model returns, and returns that same list.
     */
    private List<GroupProtectionSummary> getAllGroups() throws Exception {
        List<GroupProtectionSummary> groups = drilldownModel.getBackupStatusModel().getGroupProtectionSummaries();
        CollectionUtils.filter(groups, new Predicate() {
            public boolean evaluate(Object input) {
                GroupProtectionSummary group = (GroupProtectionSummary)input;
                return !group.getGroupName().equalsIgnoreCase("APPLICATION");
            }
        });
        return groups;
    }
}
