/*
 * Requires adminController and asks the server, through RemoteAdminService, to make a hot copy of
 * its databases. Success shows nothing. A BackupDerbyDatabaseException prints its stack trace and
 * shows an error dialog over the active window, and only this exception type is caught here. The
 * service must be set through setRemoteAdminService before execution.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabaseException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

/**
 * Command for creating a backup for the server
 * 
 * 
 */
public class CreateServerBackupCommand extends ActionCommand {

    /**
     * Null until setRemoteAdminService is called. Executing before then throws a
     * NullPointerException from the call below.
     */
    private RemoteAdminService remoteAdminService;

    /**
     * Constructor
     */
    public CreateServerBackupCommand() {
        super("createServerBackup");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * set remote admin service
     * @param remoteAdminService
     */
    public void setRemoteAdminService(RemoteAdminService remoteAdminService) {
        this.remoteAdminService = remoteAdminService;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.richclient.command.AbstractActionCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {
        try {
            remoteAdminService.runServerDatabasesHotCopy();
        } catch (BackupDerbyDatabaseException e) {
            e.printStackTrace();
            // The server-not-blocked case gets its own message; every other backup failure
            // is reported with a general message.
            if (e.isServerNotBlockedError()) {
                // The dialog is parented to the active window's control. It takes its title from
                // the look-and-feel key OptionPane.messageDialogTitle and its error icon from
                // ViewUtil, and the other branch does the same.
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        "Server connections is not blocked",
                        UIManager.getString("OptionPane.messageDialogTitle"),
                        JOptionPane.ERROR_MESSAGE,
                        ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));

            } else {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        "Server backup failed",
                        UIManager.getString("OptionPane.messageDialogTitle"),
                        JOptionPane.ERROR_MESSAGE,
                        ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        }

    }

}
