/*
 * Grants a selected user the security officer role for restore, from a dialog backed by
 * SecurityOfficerDetailsForm. On finish it commits the form and takes the selected officer from
 * the SecurityOfficerModel. It passes that user and the entered key safe password to the remote
 * key service. The completed flag records whether the last finish succeeded, and cancel clears it.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.setup.SecurityOfficerDetailsForm;
import com.welvolin.continuity.controlcenter.view.setup.SecurityOfficerModel;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.key.RemoteKeyService;

import java.awt.Dimension;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class CreateSecurityOfficerDialog extends TitledPageApplicationDialog {
    private SecurityOfficerDetailsForm form;
    private ActionCommand callingCommand;
    private RemoteKeyService keyService;
    private boolean completed = false;

    
    public CreateSecurityOfficerDialog(SecurityOfficerDetailsForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        setTitle(ViewUtil.getMessage( "createSecurityOfficerDialog.title" ));
        setPreferredSize(new Dimension(650, 380));
        this.form = form;
        this.callingCommand = callingCommand;
        keyService = ApplicationContextUtils.getBean("keyService", RemoteKeyService.class);
    }

    public boolean isCompleted() {
        return completed;
    }

    protected void onCancel() {
        super.onCancel();
        // Cancelling leaves completed false, so a caller checking isCompleted treats a cancelled
        // dialog as not done.
        completed = false;
    }

    @Override
    protected boolean onFinish() {
        form.commit();
        SecurityOfficerModel model = (SecurityOfficerModel)form.getFormObject();
        try {
            UserCompositeView cView = model.getSelectedSecurityOfficer();
            // With no officer selected, no service call is made, yet the dialog still marks itself
            // completed and returns true.
            if (cView != null) {
                User securityOfficer = cView.getUser();
                keyService.grantSecurityOfficerRoleForRestore(securityOfficer, model.getKeySafePassword());
            }
            completed = true;
            return true;
        }
        catch(Exception e) {
            // A service failure publishes the exception, leaves completed false and returns false,
            // which keeps the dialog open.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            completed = false;
            return false;
        }
    }

    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }
}
