/*
 * Opens the login dialog. doExecuteCommand first closes every open editor, then asks the
 * SettingsService for the known servers and hands them to a new LoginDialog, which receives this
 * command as its calling command. If reading the servers throws, a message is shown and no dialog
 * opens. Dialogs are parented to the active application window when there is one, otherwise to the
 * configured parent window. getStatusBar uses the opposite preference and asks the configured
 * parent window first.
 */
package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.util.ui.EditorUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.statusbar.StatusBar;
import org.springframework.richclient.command.support.ApplicationWindowAwareCommand;

public class LoginCommand extends ApplicationWindowAwareCommand {

    private static final Log log = LogFactory.getLog(LoginCommand.class);

    private boolean clearPasswordOnFailure = true;
    private boolean closeOnCancel = true;

    /**
     * Must be set before the command runs, because doExecuteCommand reads the server list from it.
     */
    private SettingsService service;
    private boolean forceDialogForeground = false;
    /**
     * Optional window that parents dialogs only when no application window is active, and that
     * getStatusBar prefers over the active window.
     */
    private ApplicationWindow parentWindow;

    private String progressTitleMessageKey = "profileLoginCommand.progressTitle";

    public LoginCommand() {

    }

    public SettingsService getService() {
        return service;
    }

    public void setService(SettingsService service) {
        this.service = service;
    }

    public boolean isClearPasswordOnFailure() {
        return this.clearPasswordOnFailure;
    }

    public void setClearPasswordOnFailure(boolean clearPasswordOnFailure) {
        this.clearPasswordOnFailure = clearPasswordOnFailure;
    }

    public boolean isCloseOnCancel() {
        return this.closeOnCancel;
    }

    public void setCloseOnCancel(boolean closeOnCancel) {
        this.closeOnCancel = closeOnCancel;
    }

    public void setForceDialogForeground(boolean forceDialogForeground) {
        this.forceDialogForeground = forceDialogForeground;
    }

    public boolean isForceDialogForeground() {
        return forceDialogForeground;
    }

    public void setParentWindow(ApplicationWindow parentWindow) {
        this.parentWindow = parentWindow;
    }

    public ApplicationWindow getParentWindow() {
        return parentWindow;
    }

    public String getProgressTitleMessageKey() {
        return progressTitleMessageKey;
    }

    public void setProgressTitleMessageKey(String progressTitleMessageKey) {
        this.progressTitleMessageKey = progressTitleMessageKey;
    }


    protected void doExecuteCommand() {
        // Editors are closed before the server list is read, so they stay closed even when that
        // read fails.
        EditorUtils.closeAllEditors();

        // The empty list is always replaced by the service result, because a failure returns
        // before the list is used.
        List<Server> servers = new ArrayList<Server>();
        try {
            servers = service.retrieveServers();
        } catch (Exception e) {
            // The message is queued to the event dispatch thread, so the command returns at once
            // without opening the dialog.
            showMessage(e.getLocalizedMessage());
            return;
        }

        // The dialog builds its own form model from this list of servers.
        LoginDialog dialog = new LoginDialog(servers);
        // The dialog later casts getCallingCommand back to LoginCommand, so this must be a
        // LoginCommand.
        dialog.setCallingCommand(this);
        // An active window overrides the configured parent. With neither, parent stays null.
        Window parent = getParentWindow() != null ? getParentWindow().getControl() : null;
        if (Application.instance().getActiveWindow() != null) {
            parent = Application.instance().getActiveWindow().getControl();
        }
        dialog.setParentComponent(parent);
        dialog.setLocationRelativeTo(parent);
        dialog.setResizable(false);
        dialog.showDialog();
    }

    /**
     * The message is shown later on the event dispatch thread, parented to the active window, or
     * to the configured parent window when no window is active.
     */
    protected void showMessage(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApplicationWindow active = Application.instance().getActiveWindow();
                Window parent = active != null ? active.getControl()
                        : (getParentWindow() != null ? getParentWindow().getControl() : null);
                JOptionPane.showMessageDialog(parent,
                        message, Application.instance().getName(),
                        JOptionPane.OK_OPTION,
                        ViewUtil.getDialogIcon(JOptionPane.OK_OPTION));
            }
        });
    }

    /**
     * The configured parent window wins. Without one, an active window must exist, because its
     * status bar is read directly.
     */
    protected StatusBar getStatusBar() {
        if (getParentWindow() != null) {
            return getParentWindow().getStatusBar();
        } else {
            return Application.instance().getActiveWindow().getStatusBar();
        }
    }



}
