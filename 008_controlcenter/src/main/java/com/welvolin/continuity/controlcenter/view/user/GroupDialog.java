/*
 * Hosts the group form in a titled dialog. On finish it writes the edited model into a new or
 * stored group, saves it through the remote user service, reloads it into the model and links the
 * chosen policy to it. The mode is read once from the settings service, falling back to
 * standalone. Failures are published as exception events or shown as error dialogs on the Swing
 * event thread.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class GroupDialog extends TitledPageApplicationDialog {

    private GroupForm form;
    private ActionCommand callingCommand;
   
    /**
     * Records whether the last close went through finish; it is set even when saving then fails,
     * and cleared on cancel.
     */
    private boolean finishedCalled = false;
    private RemoteUserService service;
    private RemotePolicyService policyService;
    private SettingsService settingsService;
    private Mode mode;

    public GroupDialog(RemoteUserService service, GroupForm form,
                       ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.form = form;
        this.callingCommand = callingCommand;
        this.service = service;
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
        this.policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
        // Enum.valueOf throws IllegalArgumentException if the stored setting is not a Mode
        // constant name.
        mode = Mode.valueOf(
                settingsService.read("mode", Mode.STANDALONE.name()));
    }
    
    public boolean isFinishedCalled() { 
    	return finishedCalled; 
    }
    
    protected void onCancel() {
        super.onCancel();
        finishedCalled = false;
    }

    protected boolean onFinish() {
        // Committing first pushes the form's values into the model that is read next.
        form.commit();
        finishedCalled = true;

        GroupModel model = (GroupModel) form.getFormObject();

        try{
            Group group = null;
            // An id of -1 marks a model that does not yet have a stored group, so a fresh Group is
            // created; otherwise the stored one is fetched, and a missing one aborts with a
            // message.
            if (model.getGroupId() == -1){
                group = new Group();
            }else{
                group = service.retrieveGroup(model.getGroupId());
                if (group == null){
                    showMessage(ViewUtil.getMessage("groupForm.cannotRetrieveGroup"));
                    return false;
                }
            }

            group.setDistinguishedName(model.getGroupName());
            // Standalone groups use the typed name as both distinguished and display name;
            // integrated groups keep a separately edited display name.
            if (model.getMode() == Mode.STANDALONE){
                group.setDisplayName(model.getGroupName());
            }else if (model.getMode() == Mode.INTEGRATED){
                group.setDisplayName(model.getGroupDisplayName());
            }
            group.getQuota().setSize(model.getDefaultQuota());
            group = service.save(group);
            // The saved group is fetched again by its id so the model holds the stored state, and
            // the policy link uses that id.
            group = service.retrieveGroup(group.getId());
            model.setGroup(group);

            if (null != policyService)
                policyService.associatePolicyToGroup(model.getPolicyKey().getPolicyId(),
                    group.getId());

            return true;
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            return false;
        }
    }
    
    protected ActionCommand getCallingCommand() {
    	return callingCommand;
    }

    protected void showMessage(String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message,
                                              Application.instance().getName(),
                                              JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }

    protected void showMessage(Exception e) {
        String message = e.getLocalizedMessage();
        // Messages containing that index marker are replaced with the localized duplicate-user
        // text.
        if (message.indexOf("IDX_L_USER_DN") >= 0){
            message = ViewUtil.getMessage("userForm.duplicateUser");
        }

        showMessage(message);
    }
}
