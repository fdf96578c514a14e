/*
 * Holds the agent's user-facing settings as a bindable JavaBean built on the JGoodies Binding
 * Model class. Each property follows one shape: a public name constant, a private field with a
 * default, a getter, and a setter that captures the old value, stores the new one and calls
 * firePropertyChange with the constant. Bound views and PropertyChangeListeners are updated only
 * through those setters, so writing a field directly would leave them stale. Eight of the settings
 * have a paired boolean "Locked" property with its own name and its own events; the account
 * figures, server and username have none.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.jgoodies.binding.beans.Model;

/**
 * Bindable model holding the agent settings.
 */
public class SettingsModel extends Model {
    /**
     * Each constant equals the JavaBeans property name implied by its accessor pair; for example,
     * isMinimizeToTray and setMinimizeToTray give "minimizeToTray". Code that binds by property
     * name and the events fired below must use the same string. Renaming an accessor without its
     * constant, or the other way round, splits them apart.
     */
    public static final String MINIMIZE_TO_TRAY = "minimizeToTray";
    public static final String MINIMIZE_TO_TRAY_LOCKED = "minimizeToTrayLocked";
    public static final String DISPLAY_NOTIFICATION = "displayNotification";
    public static final String DISPLAY_NOTIFICATION_LOCKED = "displayNotificationLocked";
    public static final String NOTIFICATION_DELAY = "notificationDelay";
    public static final String DISPLAY_PROGRESS = "displayProgress";
    public static final String DISPLAY_PROGRESS_LOCKED = "displayProgressLocked";
    public static final String DISPLAY_REPORT = "displayReport";
    public static final String DISPLAY_REPORT_LOCKED = "displayReportLocked";
    public static final String BANDWIDTH_THROTTLING_ENABLED = "bandwidthThrottlingEnabled";
    public static final String BANDWIDTH_THROTTLING_LOCKED = "bandwidthThrottlingLocked";
    public static final String BANDWIDTH_THROTTLING = "bandwidthThrottling";
    public static final String PROCESS_PRIORITY = "processPriority";
    public static final String PROCESS_PRIORITY_LOCKED = "processPriorityLocked";
    public static final String BATCHING_ENABLED = "batchingEnabled";
    public static final String BATCHING_LOCKED = "batchingLocked";
    public static final String RESERVED_DISK_SPACE = "reservedDiskSpace";
    public static final String RESERVED_DISK_SPACE_LOCKED = "reservedDiskSpaceLocked";
    public static final String ACCOUNT_SIZE = "accountSize";
    public static final String ACCOUNT_SIZE_USED = "accountSizeUsed";
    public static final String BACKUP_SERVER = "backupServer";
    public static final String USERNAME = "username";
    /**
     * Defaults apply until a setter is called. Every Locked flag starts true except
     * minimizeToTrayLocked, which starts false.
     */
    private boolean minimizeToTray = true;
    private boolean minimizeToTrayLocked = false;
    private boolean displayNotification = true;
    private boolean displayNotificationLocked = true;
    private int notificationDelay = 60;
    private boolean displayProgress = true;
    private boolean displayProgressLocked = true;
    private boolean displayReport = true;
    private boolean displayReportLocked = true;
    private boolean bandwidthThrottlingEnabled = false;
    private boolean bandwidthThrottlingLocked = true;
    /**
     * 500 * 1024 is evaluated in int arithmetic to 512000, well inside the int range.
     */
    private int bandwidthThrottling = 500 * 1024;
    private int processPriority = 5;
    private boolean processPriorityLocked = true;
    private boolean batchingEnabled = false;
    private boolean batchingLocked = true;
    /**
     * 104857600 equals 100 * 1024 * 1024. The field is a long, so any larger value set later does
     * not overflow.
     */
    private long reservedDiskSpace = 104857600L;
    private boolean reservedDiskSpaceLocked = true;
    /**
     * Both account figures start at zero. backupServer and username start null, so their first
     * setter call fires an event with a null old value.
     */
    private long accountSize = 0;
    private long accountSizeUsed = 0;
    private String backupServer;
    private String username;

    

    public long getAccountSize() {
        return accountSize;
    }

    public void setAccountSize(long accountSize) {
        // The old value is read before the assignment so that the event carries both values.
        // Reading it afterwards would make old equal new, and PropertyChangeSupport fires nothing
        // when the two primitive values are equal. The event fires after the store, so a listener
        // that calls the getter sees the new value.
        long oldAccountSize = getAccountSize();
        this.accountSize = accountSize;
        firePropertyChange(SettingsModel.ACCOUNT_SIZE, oldAccountSize, accountSize);
    }

    public long getAccountSizeUsed() {
        return accountSizeUsed;
    }

    /**
     * No check ties accountSizeUsed to accountSize. Either can be set first, and used may exceed
     * size; each call fires its own event.
     */
    public void setAccountSizeUsed(long accountSizeUsed) {
        long oldAccountSizeUsed = getAccountSizeUsed();
        this.accountSizeUsed = accountSizeUsed;
        firePropertyChange(SettingsModel.ACCOUNT_SIZE_USED, oldAccountSizeUsed, accountSizeUsed);
    }
    
    public int getBandwidthThrottling() {
        return bandwidthThrottling;
    }

    /**
     * No range check is made, so zero or a negative int is stored and broadcast as given.
     */
    public void setBandwidthThrottling(int bandwidthThrottling) {
        int oldBandwidthThrottling = getBandwidthThrottling();
        this.bandwidthThrottling = bandwidthThrottling;
        firePropertyChange(BANDWIDTH_THROTTLING, oldBandwidthThrottling, bandwidthThrottling);
    }

    public boolean isBandwidthThrottlingEnabled() {
        return bandwidthThrottlingEnabled;
    }

    /**
     * The enabled flag and the throttling value are separate properties. Toggling one fires no
     * event for the other, so a view that needs both must listen to both names.
     */
    public void setBandwidthThrottlingEnabled(boolean bandwidthThrottlingEnabled) {
        boolean oldBandwidthThrottlingEnabled = isBandwidthThrottlingEnabled();
        this.bandwidthThrottlingEnabled = bandwidthThrottlingEnabled;
        firePropertyChange(BANDWIDTH_THROTTLING_ENABLED, oldBandwidthThrottlingEnabled, bandwidthThrottlingEnabled);
    }

    public boolean isBatchingEnabled() {
        return batchingEnabled;
    }

    /**
     * Setting the same value again fires no event, because the old and new booleans compare equal.
     */
    public void setBatchingEnabled(boolean batchingEnabled) {
        boolean oldBatchingEnabled = isBatchingEnabled();
        this.batchingEnabled = batchingEnabled;
        firePropertyChange(BATCHING_ENABLED, oldBatchingEnabled, batchingEnabled);
    }

    public boolean isDisplayNotification() {
        return displayNotification;
    }

    public void setDisplayNotification(boolean displayNotification) {
        boolean oldDisplayNotification = isDisplayNotification();
        this.displayNotification = displayNotification;
        firePropertyChange(DISPLAY_NOTIFICATION, oldDisplayNotification, displayNotification);
    }

    public boolean isDisplayProgress() {
        return displayProgress;
    }

    public void setDisplayProgress(boolean displayProgress) {
        boolean oldDisplayProgress = isDisplayProgress();
        this.displayProgress = displayProgress;
        firePropertyChange(DISPLAY_PROGRESS, oldDisplayProgress, displayProgress);
    }

    public boolean isDisplayReport() {
        return displayReport;
    }

    public void setDisplayReport(boolean displayReport) {
        boolean oldDisplayReport = isDisplayReport();
        this.displayReport = displayReport;
        firePropertyChange(DISPLAY_REPORT, oldDisplayReport, displayReport);
    }

    public boolean isMinimizeToTray() {
        return minimizeToTray;
    }

    public void setMinimizeToTray(boolean minimizeToTray) {
        boolean oldMinimizeToTray = isMinimizeToTray();
        this.minimizeToTray = minimizeToTray;
        firePropertyChange(MINIMIZE_TO_TRAY, oldMinimizeToTray, minimizeToTray);
    }

    public boolean isMinimizeToTrayLocked() {
        return minimizeToTrayLocked;
    }

    public void setMinimizeToTrayLocked(boolean minimizeToTrayLocked) {
        boolean oldMinimizeToTrayLocked = isMinimizeToTrayLocked();
        this.minimizeToTrayLocked = minimizeToTrayLocked;
        firePropertyChange(MINIMIZE_TO_TRAY_LOCKED, oldMinimizeToTrayLocked, minimizeToTrayLocked);
    }

    public int getNotificationDelay() {
        return notificationDelay;
    }

    /**
     * The delay is stored as given, with no lower or upper bound and no unit conversion.
     */
    public void setNotificationDelay(int notificationDelay) {
        int oldNotificationDelay = getNotificationDelay();
        this.notificationDelay = notificationDelay;
        firePropertyChange(NOTIFICATION_DELAY, oldNotificationDelay, notificationDelay);
    }
    
    public int getProcessPriority() {
        return processPriority;
    }

    /**
     * The default priority is 5. Any int is accepted without clamping.
     */
    public void setProcessPriority(int processPriority) {
        int oldProcessPriority = getProcessPriority();
        this.processPriority = processPriority;
        firePropertyChange(PROCESS_PRIORITY, oldProcessPriority, processPriority);
    }

    public long getReservedDiskSpace() {
        return reservedDiskSpace;
    }

    /**
     * The long overload of firePropertyChange is used here and in the two account-size setters, so
     * values beyond the int range keep their full width in the event.
     */
    public void setReservedDiskSpace(long reservedDiskSpace) {
        long oldReservedDiskSpace = getReservedDiskSpace();
        this.reservedDiskSpace = reservedDiskSpace;
        firePropertyChange(RESERVED_DISK_SPACE, oldReservedDiskSpace, reservedDiskSpace);
    }

    public boolean isDisplayNotificationLocked() {
        return displayNotificationLocked;
    }

    /**
     * A Locked flag is its own property: changing it fires only under its _LOCKED name. A listener
     * on the plain setting's name does not hear of a change in its lock.
     */
    public void setDisplayNotificationLocked(boolean displayNotificationLocked) {
        boolean oldDisplayNotificationLocked = isDisplayNotificationLocked();
        this.displayNotificationLocked = displayNotificationLocked;
        firePropertyChange(DISPLAY_NOTIFICATION_LOCKED, oldDisplayNotificationLocked, displayNotificationLocked);
    }

    public boolean isDisplayProgressLocked() {
        return displayProgressLocked;
    }

    public void setDisplayProgressLocked(boolean displayProgressLocked) {
        boolean oldDisplayProgressLocked = isDisplayProgressLocked();
        this.displayProgressLocked = displayProgressLocked;
        firePropertyChange(DISPLAY_PROGRESS_LOCKED, oldDisplayProgressLocked, displayProgressLocked);
    }

    public boolean isDisplayReportLocked() {
        return displayReportLocked;
    }

    public void setDisplayReportLocked(boolean displayReportLocked) {
        boolean oldDisplayReportLocked = isDisplayReportLocked();
        this.displayReportLocked = displayReportLocked;
        firePropertyChange(DISPLAY_REPORT_LOCKED, oldDisplayReportLocked, displayReportLocked);
    }

    public boolean isBandwidthThrottlingLocked() {
        return bandwidthThrottlingLocked;
    }

    /**
     * bandwidthThrottlingLocked is the only lock shared by two properties, the enabled flag and
     * the throttling value; no other setter reads it.
     */
    public void setBandwidthThrottlingLocked(boolean bandwidthThrottlingLocked) {
        boolean oldBandwidthThrottlingLocked = isBandwidthThrottlingLocked();
        this.bandwidthThrottlingLocked = bandwidthThrottlingLocked;
        firePropertyChange(BANDWIDTH_THROTTLING_LOCKED, oldBandwidthThrottlingLocked, bandwidthThrottlingLocked);
    }

    public boolean isProcessPriorityLocked() {
        return processPriorityLocked;
    }

    public void setProcessPriorityLocked(boolean processPriorityLocked) {
        boolean oldProcessPriorityLocked = isProcessPriorityLocked();
        this.processPriorityLocked = processPriorityLocked;
        firePropertyChange(PROCESS_PRIORITY_LOCKED, oldProcessPriorityLocked, processPriorityLocked);
    }

    public boolean isBatchingLocked() {
        return batchingLocked;
    }

    public void setBatchingLocked(boolean batchingLocked) {
        boolean oldBatchingLocked = isBatchingLocked();
        this.batchingLocked = batchingLocked;
        firePropertyChange(BATCHING_LOCKED, oldBatchingLocked, batchingLocked);
    }

    public boolean isReservedDiskSpaceLocked() {
        return reservedDiskSpaceLocked;
    }

    /**
     * Like every setter here, this only stores and notifies. Whether a locked setting may still be
     * changed is not enforced in this class.
     */
    public void setReservedDiskSpaceLocked(boolean reservedDiskSpaceLocked) {
        boolean oldReservedDiskSpaceLocked = isReservedDiskSpaceLocked();
        this.reservedDiskSpaceLocked = reservedDiskSpaceLocked;
        firePropertyChange(RESERVED_DISK_SPACE_LOCKED, oldReservedDiskSpaceLocked, reservedDiskSpaceLocked);
    }

    public String getBackupServer() {
        return backupServer;
    }

    /**
     * String properties may be null on either side. PropertyChangeSupport skips the event only
     * when old and new are both non-null and equal, so null to null still fires.
     */
    public void setBackupServer(String backupServer) {
        String oldBackupServer = getBackupServer();
        this.backupServer = backupServer;
        firePropertyChange(BACKUP_SERVER, oldBackupServer, backupServer);
    }

    public String getUsername() {
        return username;
    }

    /**
     * Username follows the same pattern as backupServer: no trimming or validation, and an empty
     * string is stored and broadcast like any other value.
     */
    public void setUsername(String username) {
        String oldUsername = getUsername();
        this.username = username;
        firePropertyChange(USERNAME, oldUsername, username);
    }

}
