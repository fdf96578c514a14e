// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security;

import javax.swing.JOptionPane;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.support.ApplicationWindowAwareCommand;
import org.springframework.security.Authentication;

/** Logs the user out through the security manager, optionally telling so. */
public class LogoutCommand extends ApplicationWindowAwareCommand {
    private boolean displaySuccess = true;

    public LogoutCommand() {
        super("logoutCommand");
    }

    public void setDisplaySuccess(boolean displaySuccess) {
        this.displaySuccess = displaySuccess;
    }

    protected void doExecuteCommand() {
        ApplicationSecurityManager manager = (ApplicationSecurityManager) ApplicationServicesLocator.services()
                .getService(ApplicationSecurityManager.class);
        Authentication loggedOut = manager.doLogout();
        onLogout(loggedOut);
        if (displaySuccess) {
            JOptionPane.showMessageDialog(getParentWindowControl(), "You have been logged out.", getText(),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    protected void onLogout(Authentication loggedOut) {
    }
}
