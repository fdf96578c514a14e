/*
 * Wraps a PolicySettingsPanel form in a titled Spring Rich Client dialog page. It records whether
 * the user finished the dialog, so a caller can check isFinishedCalled after it closes.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class TestDialog extends TitledPageApplicationDialog
{
    private PolicySettingsPanel form;
    /**
     * Stays false until onFinish runs, and onCancel sets it back to false.
     */
    private boolean finishedCalled = false;

    public TestDialog(PolicySettingsPanel form)
    {
        super(new FormBackedDialogPage(form));
        this.form = form;
    }

    public boolean isFinishedCalled()
    {
        return finishedCalled;
    }

    protected void onCancel()
    {
        super.onCancel();
        finishedCalled = false;
    }

    protected boolean onFinish()
    {
        // The form is committed before the flag is set, so the form object holds the edited
        // values; returning true lets the dialog close.
        form.commit();
        finishedCalled = true;
        TestModel model = (TestModel)form.getFormObject();
        return true;
    }

    protected ActionCommand getCallingCommand()
    {
        return null;
    }

    protected void showMessage(final String message)
    {
        // Queued on the Swing event thread; the error box is parented to the active application
        // window and titled with the application name.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message, Application.instance().getName(), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

}
