/*
 * Shows the license dialog when executed. It checks that a license delegate was injected,
 * retrieves the license through it, and opens a LicenseDialog fixed in size, with the active
 * window's "licenseCommand" as its calling command. A missing delegate or a null license instead
 * shows an error box titled with the application name, whose text comes from the ERROR01 or
 * ERROR02 message key, and no dialog is opened.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.license.LicenseDelegate;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.license.LicenseDialog;
import com.welvolin.continuity.controlcenter.view.license.LicenseModel;

import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * Represents a primary Spring Richclient action command executor that instantiates the license dialog. Invoking
 * the command should delegate to the underlying LicenseDialog.
 */
public class LicenseCommandExecutor implements ActionCommandExecutor
{
    /** Main ID */
    private static final String ID = "licenseCommandExecutor";
    /**
     * Message keys are formed from the executor id, e.g. "licenseCommandExecutor.ERROR01".
     */
    private static final String ERROR01 = ID + ".ERROR01";
    private static final String ERROR02 = ID + ".ERROR02";

    private LicenseDelegate licenseDelegate;


    /**
     * Injected by configuration; until it is set, execute only shows the ERROR01 message.
     */
    public void setLicenseDelegate(LicenseDelegate licenseDelegate)
    {
        this.licenseDelegate = licenseDelegate;
    }


    /**
     * Retrieves the license and shows it in the license dialog.
     */
    public void execute()
    {
        if(licenseDelegate == null)
        {
            JOptionPane.showMessageDialog(
                Application.instance().getActiveWindow().getControl(),
                ViewUtil.getMessage(ERROR01),
                Application.instance().getName(),
                JOptionPane.ERROR_MESSAGE,
                ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE)
            );
            return;
        }

        // The license is retrieved again on every execution, so the dialog shows its current
        // state.
        LicenseModel license = licenseDelegate.retrieveLicense();

        if(license == null)
        {
            JOptionPane.showMessageDialog(
                Application.instance().getActiveWindow().getControl(),
                ViewUtil.getMessage(ERROR02),
                Application.instance().getName(),
                JOptionPane.ERROR_MESSAGE,
                ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE)
            );
            return;
        }

        // The executor is not a command itself, so the dialog's calling command is looked up by id
        // from the active window's command manager.
        ActionCommand command = Application.instance().getActiveWindow().getCommandManager().getActionCommand("licenseCommand");
        LicenseDialog dialog = new LicenseDialog(license);
        dialog.setCallingCommand(command);
        dialog.setResizable(false);
        dialog.showDialog();
    }
}
