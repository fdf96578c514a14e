/*
 * Checks whether the user logged in to the current server is a security officer, by looking up
 * that user's User record through RemoteUserService. One variant shows an error dialog and returns
 * false when the user cannot be found or is not an officer; the other returns the same answer
 * without showing anything.
 */
package com.welvolin.continuity.controlcenter.util.ui;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;

public class SecurityOfficerValidator {
    private RemoteUserService remoteUserService;
    
    public SecurityOfficerValidator(RemoteUserService remoteUserService) {
        this.remoteUserService = remoteUserService;
    }
    
    public boolean isSecurityOfficer(String titleMessageId) {
        String username = getLoggedInUsername();
        User securityOfficer = remoteUserService.retrieveUser(username);
        // A missing user gets a dialog titled with the caller's message id, while a user who is
        // not an officer gets a dialog with a fixed title key.
        if (securityOfficer == null) {
            showMessage(ViewUtil
                .getMessage("securityOfficerValidator.unable.to.retrieve.user.information.for.the.current.logged.in.user"),
                JOptionPane.ERROR_MESSAGE, ViewUtil.getMessage(titleMessageId));
            // The dialog is queued with invokeLater, so false is returned before it appears.
            return false;
        }
        else if (!securityOfficer.isSecurityOfficer()) {
            showMessage(ViewUtil.getMessage("securityOfficerValidator.only.security.officers.can.perform.this.action"),
                    JOptionPane.ERROR_MESSAGE, ViewUtil.getMessage("securityOfficerValidator.action.not.permitted"));
            return false;
        }

        return true;
    }
    
    public boolean isSecurityOfficer() {
        String username = getLoggedInUsername();
        User securityOfficer = remoteUserService.retrieveUser(username);
        if (securityOfficer == null) {
            // A user that cannot be found counts as not being an officer.
            return false;
        } else {
            return securityOfficer.isSecurityOfficer();
        }
    }
    

    private void showMessage(final String message, final int messageType, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The dialog is placed over the active window; if the title is null, the
                // application name is used instead.
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message,
                        title == null ? Application.instance().getName() : title, messageType, ViewUtil
                            .getDialogIcon(messageType));
            }
        });
    }

    
    private String getLoggedInUsername() {
        return getCurrentServer().getUsername();
    }

    private Server getCurrentServer() {
        // This cast throws a ClassCastException unless the running Application is a
        // ControlCenterApplication.
        return ((ControlCenterApplication) Application.instance()).getCurrentServer();
    }
    
}
