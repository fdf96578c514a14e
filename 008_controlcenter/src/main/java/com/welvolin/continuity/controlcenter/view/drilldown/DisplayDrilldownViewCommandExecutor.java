/*
 * Loads the server protection summary and details from the remote reporting service on a worker,
 * stores them in one DrilldownModel kept for the executor's lifetime, and publishes an
 * OpenEditorEvent carrying that model. After loading it queues an update that gives the options
 * view the group list, minus the group named APPLICATION, as Group objects. The reporting service
 * and option view must be injected before init, and the option view must be a
 * DrilldownOptionsPanel for the cast in optionsPanel to succeed.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.dashboard.BackupStatusModel;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.report.GroupProtectionSummary;
import com.welvolin.continuity.core.report.ServerProtectionDetails;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;
import org.springframework.util.Assert;

public class DisplayDrilldownViewCommandExecutor extends AbstractWorkerActionCommandExecutor {
    private RemoteReportingService reportingService;
    private OptionView optionView;
    /**
     * Created once and reused, so every execution refills and republishes the same model instance.
     */
    private DrilldownModel drilldownModel = new DrilldownModel();

    public void init() {
        Assert.notNull(reportingService, "The reporting service must be specified.");
        Assert.notNull(optionView, "The option view must be specified.");
    }

    @Required
    public void setReportingService(RemoteReportingService reportingService) {
        this.reportingService = reportingService;
    }

    @Required
    public void setOptionView(OptionView optionView) {
        this.optionView = optionView;
    }

    /**
     * A failure while loading is published as an ExceptionEvent instead, so no editor-open event
     * is sent for that run.
     */
    @Override
    protected void executeInWorker() {
        try {
            refreshDrilldownSummaries();
            publishEvent(new OpenEditorEvent(drilldownModel));
        } catch (Exception e) {
            publishEvent(new ExceptionEvent(e));
        }
    }

    private DrilldownOptionsPanel optionsPanel() {
        return (DrilldownOptionsPanel) optionView;
    }

    private void refreshDrilldownSummaries() throws Exception {
        ServerProtectionSummary serverProtectionSummary = reportingService.getServerProtectionSummary();
        ServerProtectionDetails serverProtectionDetails = reportingService.getServerProtectionDetails();
        drilldownModel.setBackupStatusModel(new BackupStatusModel(serverProtectionSummary));
        drilldownModel.setSummaries(serverProtectionDetails.getUserProtectionSummaries());
        // Groups are reset to null here; the options panel receives its group list separately
        // through the runnable below.
        drilldownModel.setGroups(null);

        // The panel update goes through UIUtils instead of running directly on the worker thread,
        // and since it may run after executeInWorker has returned, it catches and publishes its
        // own exceptions.
        UIUtils.invokeLaterIfNecessary(new Runnable() {
            public void run() {
                try {
                    optionsPanel().setGroups(groupAdapter(getAllGroups()));
                } catch (Exception e) {
                    publishEvent(new ExceptionEvent(e));
                }
            }
        });
    }

    @Override
    protected void onFinish() {

    }

    /**
     * CollectionUtils.filter removes rejected entries from the list it is given, so the list
     * returned by the backup status model is itself changed; the match ignores case, so
     * "Application" is dropped too.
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

    private List<Group> groupAdapter(List<GroupProtectionSummary> groups) {
        List<Group> result = new ArrayList<Group>();
        for (GroupProtectionSummary groupProtectionSummary : groups) {
            result.add(toGroup(groupProtectionSummary));
        }
        return result;
    }

    private List<GroupCompositeView> groupCompositeViewAdapter(List<GroupProtectionSummary> groups) {
        List<GroupCompositeView> result = new ArrayList<GroupCompositeView>();
        for (GroupProtectionSummary groupProtectionSummary : groups) {
            Group group = toGroup(groupProtectionSummary);
            result.add(new GroupCompositeView(group));
        }
        return result;
    }

    private Group toGroup(GroupProtectionSummary groupProtectionSummary) {
        Group group = new Group(groupProtectionSummary.getGroupId().intValue(), groupProtectionSummary.getGroupName());
        group.setDisplayName(groupProtectionSummary.getGroupName());
        // placeholder users so the group reports the summary's user count
        for (long i = 0; i < groupProtectionSummary.getUserCount(); i++) {
            // For a summary with a user count of 3 this adds users built from 0/"0", 1/"1" and
            // 2/"2", each with an empty user name and password; the int cast assumes the count
            // fits in an int.
            User user = new User((int)i, Long.toString(i));
            user.setUserName("");
            user.setPassword("");
            group.add(user);
        }
        return group;
    }
}
