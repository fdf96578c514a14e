/*
 * Validates and submits a change of a user's master key from a form-backed dialog. The dialog
 * wraps a ChangeMasterKeyForm. On finish it commits the form and reads the ChangeMasterKeyModel
 * behind it. A blank or mismatched new key is rejected with an error box; otherwise the remote key
 * service replaces the old key with the new one for the model's user id. Service failures are
 * published as an ExceptionEvent instead of propagating.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.key.RemoteKeyService;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class ChangeMasterKeyDialog extends TitledPageApplicationDialog {
    private ChangeMasterKeyForm form;
    private ActionCommand callingCommand;
    private RemoteKeyService service;
    /**
     * Set to true as soon as onFinish starts, even when a check then fails, and reset to false by
     * onCancel.
     */
    private boolean finishedCalled = false;

    
    public ChangeMasterKeyDialog(ChangeMasterKeyForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.form = form;
        this.callingCommand = callingCommand;
        service = ApplicationContextUtils.getBean("keyService", RemoteKeyService.class);
    }

    public boolean isFinishedCalled() {
        return finishedCalled;
    }

    protected void onCancel() {
        super.onCancel();
        finishedCalled = false;
    }
    
    @Override
    protected boolean onFinish() {
        form.commit();
        finishedCalled = true;
        ChangeMasterKeyModel model = (ChangeMasterKeyModel)form.getFormObject();

        // The blank check runs before the match check. Blank new and confirm keys give the
        // no-master-keys message, while a filled new key with a blank confirm key falls through to
        // the mismatch message. Returning false keeps the dialog open for correction.
        if (model.noMasterKeys()) {
            showMessage(ViewUtil.getMessage("changeMasterKeyForm.noMasterKeys"));
            return false;
        }
        if (!model.passwordMatch()) {
            showMessage(ViewUtil.getMessage("changeMasterKeyForm.masterKeysDoNotMatch"));
            return false;
        }

        try {
            // The user id comes from the model; a model created by the form's no-argument
            // constructor still holds its default of -1 unless setUserId was called.
            service.changeMasterKey(new User(model.getUserId()), model.getOldMasterKey(), model.getNewMasterKey());
            return true;
        }
        catch(Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
        return false;
    }
    
    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    protected void showMessage(String message) {
        // The error box is queued on the Swing event thread, so it appears after onFinish has
        // already returned false, parented to the active application window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                                               message, Application.instance().getName(),
                                               JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }
}
