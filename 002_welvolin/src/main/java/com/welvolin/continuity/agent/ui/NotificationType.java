/*
 * Lists the notification kinds, each pairing an icon with three texts fetched through
 * ViewUtil.getMessage under keys grouped by kind: a window title, a banner title and a
 * description. NotificationDialog.setType copies these four values into its window, banner and
 * label.
 */
package com.welvolin.continuity.agent.ui;

import javax.swing.Icon;

public enum NotificationType {
    
    /**
     * All eight constants pass null as the icon, so getIcon returns null for every kind.
     */
    CONNECTING(
        null, 
        ViewUtil.getMessage("general.notification.connecting.dialogtitle"),
        ViewUtil.getMessage("general.notification.connecting.title"), 
        ViewUtil.getMessage("general.notification.connecting.description")
    ), 
    CONNECT_FAILED(
        null, 
        ViewUtil.getMessage("general.notification.connectfailed.dialogtitle"),
        ViewUtil.getMessage("general.notification.connectfailed.title"), 
        ViewUtil.getMessage("general.notification.connectfailed.description")
    ), 
    ACCOUNT_NOT_FOUND(
        null, 
        ViewUtil.getMessage("general.notification.accountnotfound.dialogtitle"), 
        ViewUtil.getMessage("general.notification.accountnotfound.title"), 
        ViewUtil.getMessage("general.notification.accountnotfound.description")
    ), 
    LOGIN_FAILED(
        null, 
        ViewUtil.getMessage("general.notification.loginfailed.dialogtitle"),
        ViewUtil.getMessage("general.notification.loginfailed.title"),
        ViewUtil.getMessage("general.notification.loginfailed.description")
    ), 
    INVALID_KEY(
        null, 
        ViewUtil.getMessage("general.notification.invalidkey.dialogtitle"),
        ViewUtil.getMessage("general.notification.invalidkey.title"),
        ViewUtil.getMessage("general.notification.invalidkey.description")
    ),
    BACKUP_UPDATER_RUNNING(
        null, 
        ViewUtil.getMessage("general.notification.backupupdaterrunning.dialogtitle"),
        ViewUtil.getMessage("general.notification.backupupdaterrunning.title"),
        ViewUtil.getMessage("general.notification.backupupdaterrunning.description")
    ),
    RESTORE_UPDATER_RUNNING(
        null, 
        ViewUtil.getMessage("general.notification.restoreupdaterrunning.dialogtitle"),
        ViewUtil.getMessage("general.notification.restoreupdaterrunning.title"),
        ViewUtil.getMessage("general.notification.restoreupdaterrunning.description")
    ),
    RESTORE_UNAUTHORISED(
        null, 
        ViewUtil.getMessage("general.notification.restoreunauthorised.dialogtitle"),
        ViewUtil.getMessage("general.notification.restoreunauthorised.title"),
        ViewUtil.getMessage("general.notification.restoreunauthorised.description")
    );

    private Icon icon;
    private String dialogTitle;
    private String title;
    private String description;

    /**
     * Each constant's message lookups run once, when the enum class is initialised, and the
     * resulting strings are kept for the life of the class rather than fetched again on each
     * getter call.
     */
    NotificationType(Icon icon, String dialogTitle, String title, String description) {
        this.icon = icon;
        this.dialogTitle = dialogTitle;
        this.title = title;
        this.description = description;
    }
    
    public String getDescription() {
        return this.description;
    }

    /**
     * Used as the dialog's window title, separate from the banner heading returned by getTitle.
     */
    public String getDialogTitle() {
        return this.dialogTitle;
    }

    public Icon getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }
}
