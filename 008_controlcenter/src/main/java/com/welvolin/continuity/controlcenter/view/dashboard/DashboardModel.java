/*
 * Shared state behind the dashboard, holding the system status, backup status, getting-started,
 * activity and storage sub-models and a flag for showing the getting-started panel.
 * DashboardEditor receives it in initialize. Its workers replace the backup status, storage and
 * activity models through the setters, and its handlers mutate the system status and
 * getting-started models in place.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.controlcenter.gettingstarted.GettingStartedModel;

public class DashboardModel {

    private SystemStatusModel systemStatusModel;
    private BackupStatusModel backupStatusModel;
    private GettingStartedModel gettingStartedModel;
    private ActivityModel activityModel;
    private StorageModel storageModel;
    /**
     * Starts true. The editor changes it from configuration events and forces it back to true
     * while a getting-started reset is active.
     */
    private boolean showGettingStarted = true;

    /**
     * No argument is checked for null. The system status and getting-started models have no
     * setters, so they keep the instances given here for the model's whole life.
     */
    public DashboardModel(SystemStatusModel systemStatusModel, BackupStatusModel backupStatusModel,
                          GettingStartedModel gettingStartedModel, ActivityModel activityModel, StorageModel storageModel) {
        super();
        this.systemStatusModel = systemStatusModel;
        this.backupStatusModel = backupStatusModel;
        this.gettingStartedModel = gettingStartedModel;
        this.activityModel = activityModel;
        this.storageModel = storageModel;
    }

    public SystemStatusModel getSystemStatusModel() {
        return systemStatusModel;
    }

    /**
     * Set by the backup status worker together with setStorageModel, after both new models are
     * built.
     */
    public void setBackupStatusModel(BackupStatusModel backupStatusModel) {
        this.backupStatusModel = backupStatusModel;
    }

    public BackupStatusModel getBackupStatusModel() {
        return backupStatusModel;
    }

    public GettingStartedModel getGettingStartedModel() {
        return gettingStartedModel;
    }

    public boolean isShowGettingStarted() {
        return showGettingStarted;
    }

    public void setShowGettingStarted(boolean showGettingStarted) {
        this.showGettingStarted = showGettingStarted;
    }

    public ActivityModel getActivityModel() {
        return activityModel;
    }

    public void setActivityModel(ActivityModel activityModel) {
        this.activityModel = activityModel;
    }

    public StorageModel getStorageModel() {
        return storageModel;
    }

    public void setStorageModel(StorageModel storageModel) {
        this.storageModel = storageModel;
    }
}
