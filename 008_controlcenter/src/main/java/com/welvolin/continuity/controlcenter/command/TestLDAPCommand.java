/*
 * Tests whether the LDAP settings held by an LDAPServerForm allow a connection and reports the
 * result in a message dialog. doExecuteCommand starts a SwingWorker. Its doInBackground casts the
 * form object to LDAPServerModel and passes the user name, domain, password, host, port and SSL
 * flag to ActiveDirectoryUtils.canConnectToLDAP, with a progress dialog shown around the call. It
 * then shows an information dialog if the check returned true and a warning dialog otherwise. The
 * progress dialog is created on first use and shared by later runs.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.common.util.activedirectory.ActiveDirectoryUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerForm;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerModel;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

public class TestLDAPCommand extends ActionCommand {
    private static final String ID = "testLDAPCommand";
    private ActiveDirectoryUtils activeDirectoryUtils = new ActiveDirectoryUtils();
    private LDAPServerForm form;
    /**
     * The four keys are resolved through ViewUtil into the captions and texts of the two result
     * dialogs.
     */
    private static final String NOT_CONFIGURED_CAPTION = "toolmenu.testLDAPCommand.notconfigured.caption";
    private static final String NOT_CONFIGURED_DESCRIPTION = "toolmenu.testLDAPCommand.notconfigured.description";
    private static final String CONFIGURED_CAPTION = "toolmenu.testLDAPCommand.configured.caption";
    private static final String CONFIGURED_DESCRIPTION = "toolmenu.testLDAPCommand.configured.description";
    /**
     * Null until getProgressDialog first runs; after that the same dialog is reused on every
     * execution.
     */
    private ProgressDialog progressDialog;

    public TestLDAPCommand(LDAPServerForm form) {
        super(ID);
        this.form = form;
    }

    @Override
    protected void doExecuteCommand() {

        // doInBackground returns null and done() is empty, so nothing is handed back when the
        // worker finishes.
        SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                LDAPServerModel model = (LDAPServerModel) form.getFormObject();
                boolean canConnectToLDAP = false;

                try {
                    getProgressDialog().showProgress();
                    canConnectToLDAP = activeDirectoryUtils.canConnectToLDAP(model.getLdapUserName(), model.getDomainName(), model
                            .getLdapUserPassword(), model.getLdapHostname(), model.getLdapPort(), model.getLdapSsl());
                } finally {
                    getProgressDialog().hideProgress();
                }

                // Any false result gives the warning dialog, with no further detail.
                if (canConnectToLDAP) {
                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                            ViewUtil.getMessage(TestLDAPCommand.CONFIGURED_DESCRIPTION),
                            ViewUtil.getMessage(TestLDAPCommand.CONFIGURED_CAPTION), JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                            ViewUtil.getMessage(TestLDAPCommand.NOT_CONFIGURED_DESCRIPTION),
                            ViewUtil.getMessage(TestLDAPCommand.NOT_CONFIGURED_CAPTION), JOptionPane.WARNING_MESSAGE);
                }

                return null;
            }

            @Override
            protected void done() {

            }

        };

        // execute returns at once; the connection test and the dialogs run from the worker.
        sw.execute();

    }

    /**
     * Builds the dialog from three message keys the first time it is needed and returns the same
     * instance afterwards.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(
                    ViewUtil.getMessage("toolmenu.testLDAPCommand.testingprogress.title"),
                    ViewUtil.getMessage("toolmenu.testLDAPCommand.testingprogress.header"),
                    ViewUtil.getMessage("toolmenu.testLDAPCommand.testingprogress.message"));
        }
        return progressDialog;
    }
}
