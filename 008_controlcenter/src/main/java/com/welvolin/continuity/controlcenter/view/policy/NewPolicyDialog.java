/*
 * Shows a NewPolicyForm as a titled single-page dialog. Finishing commits the form and sets
 * finishedCalled, and cancelling clears it, so after the dialog closes the caller can tell which
 * happened. showMessage displays an option pane over the active application window.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class NewPolicyDialog extends TitledPageApplicationDialog {


    private NewPolicyForm form;
    private ActionCommand callingCommand;
    /**
     * False until onFinish succeeds; onCancel resets it to false.
     */
    private boolean finishedCalled = false;

    public NewPolicyDialog(NewPolicyForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.form = form;
        this.callingCommand = callingCommand;
    }

    public boolean isFinishedCalled() {
        return this.finishedCalled;
    }

    protected void onCancel() {
        super.onCancel();
        this.finishedCalled = false;
    }

    protected boolean onFinish() {
        // Pushes form edits into the form object before the flag is set, so a failing commit
        // leaves finishedCalled false. Returning true lets the dialog close.
        this.form.commit();
        finishedCalled = true;
        return true;
    }

    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    protected void showMessage(String msg) {
        // invokeLater runs the pane on the Swing event thread after the current event finishes, so
        // the caller is not blocked waiting for the message to be dismissed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        msg, Application.instance().getName(), JOptionPane.OK_OPTION, ViewUtil.getDialogIcon(JOptionPane.OK_OPTION));
            }
        });

    }


}
