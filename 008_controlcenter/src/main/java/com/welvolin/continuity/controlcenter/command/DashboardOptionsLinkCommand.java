/*
 * Requires adminController and opens a fixed URL in the system browser through java.awt.Desktop.
 * Any failure, such as a malformed URL, no browse support or an I/O error, shows an error dialog
 * whose title and text both come from the "browser.not.configured" message.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.richclient.command.ActionCommand;

public class DashboardOptionsLinkCommand extends ActionCommand {

    private static final Logger log = Logger.getLogger(DashboardOptionsLinkCommand.class);
    private String url;

    /**
     * Constructor
     * 
     * @param actionCommand
     * @param url
     */
    public DashboardOptionsLinkCommand(String actionCommand, String url) {
        super(actionCommand);
        this.url = url;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.richclient.command.AbstractActionCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {
        try {
            // The URL given at construction is parsed again on every execution, so a malformed
            // value fails here each time rather than when the command is built.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ioe) {
            JOptionPane.showMessageDialog(null,
                    ViewUtil.getMessage("browser.not.configured"),
                    ViewUtil.getMessage("browser.not.configured"),
                    JOptionPane.ERROR_MESSAGE,
                    ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        }
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }
}
