/*
 * Shows an ExportPoliciesForm as a titled dialog page that is disposed on close and uses
 * exportCommand as its finish command id. On cancel it marks the form cancelled, so the caller can
 * read isCancelled on the form afterwards.
 */
package com.welvolin.continuity.controlcenter.view.policy.export;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.CloseAction;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class ExportPoliciesDialog extends TitledPageApplicationDialog
{

    private ExportPoliciesForm exportPoliciesForm;
    private ActionCommand callingCommand;

    public ExportPoliciesDialog(ExportPoliciesForm exportPoliciesForm, ActionCommand callingCommand)
    {
        super(new FormBackedDialogPage(exportPoliciesForm));
        this.exportPoliciesForm = exportPoliciesForm;
        this.callingCommand = callingCommand;
        // DISPOSE releases the dialog window when it closes instead of keeping it for reuse.
        setCloseAction(CloseAction.DISPOSE);
    }

    protected ActionCommand getCallingCommand()
    {
        return callingCommand;
    }


    protected String getFinishCommandId()
    {
        return "exportCommand";
    }

    protected void onCancel()
    {
        super.onCancel();
        exportPoliciesForm.setCancelled(true);
    }

    /**
     * Finishing does no work and returns true so the dialog closes; the checked entries stay in
     * the form's list for the caller to read.
     */
    protected boolean onFinish()
    {
        return true;
    }

}
