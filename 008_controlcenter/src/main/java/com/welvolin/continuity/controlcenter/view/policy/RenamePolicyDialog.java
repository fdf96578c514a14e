/*
 * Dialog that commits a rename form, rejects a name the policy service reports as taken, and
 * otherwise stores the new name under the policy id. Callers read isFinishedCalled and
 * isDuplicatePolicyName afterwards to tell a stored rename from a rejected one.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class RenamePolicyDialog extends TitledPageApplicationDialog {
    private RenamePolicyForm form;

    private ActionCommand callingCommand;

    private RemotePolicyService service;

    private boolean finishedCalled = false;

    private boolean duplicatePolicyName = false;

    public RenamePolicyDialog(RemotePolicyService service, RenamePolicyForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.service = service;
        this.form = form;
        this.callingCommand = callingCommand;
    }

    public boolean isFinishedCalled() {
        return finishedCalled;
    }

    /**
     * Clears finishedCalled. duplicatePolicyName is left as it was.
     */
    protected void onCancel() {
        super.onCancel();
        finishedCalled = false;
    }

    /**
     * finishedCalled becomes true even when the name turns out to be a duplicate. A duplicate
     * shows a message and still returns true, leaving duplicatePolicyName set for callers. A
     * storage failure is published as an ExceptionEvent and returns false.
     */
    protected boolean onFinish() {
        form.commit();
        finishedCalled = true;

        RenamePolicyModel model = (RenamePolicyModel) form.getFormObject();
        if (!service.validatePolicyUniqueByName(model.getName())) {
            duplicatePolicyName = true;
            JFrame parent = Application.instance().getActiveWindow().getControl();
            JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("policies.error.existingPolicy.message"),
                    ViewUtil.getMessage("policies.error.existingPolicy.title"), JOptionPane.INFORMATION_MESSAGE,
                    ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
            return true;
        }

        try {
            PolicyKey key = new PolicyKey(model.getPolicyId(), model.getName());
            service.storePolicyName(key);
            return true;
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            return false;
        }
    }

    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    /**
     * Shows the error later on the Swing event thread via invokeLater, titled with the application
     * name, so it can be called from any thread.
     */
    protected void showMessage(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message,
                        Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil
                                .getDialogIcon(JOptionPane.ERROR_MESSAGE));

            }
        });
    }

    public boolean isDuplicatePolicyName() {
        return duplicatePolicyName;
    }
}
