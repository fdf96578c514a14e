/*
 * Shows the dialog for creating a group and announces the new group. doExecuteCommand first loads
 * every group and every policy key through the two services, remembering the key named as the
 * default policy. If either call fails, the exception is published and no dialog opens. The loaded
 * lists and the default key fill a GroupModel, which a GroupForm edits inside a GroupDialog that
 * also receives the user service. A NewObjectEvent carrying the model's group is published only
 * when the dialog finished.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupDialog;
import com.welvolin.continuity.controlcenter.view.user.GroupForm;
import com.welvolin.continuity.controlcenter.view.user.GroupModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewGroupCommand extends ContextControllableActionCommand {

    private RemoteUserService userService;
    private RemotePolicyService policyService;

    /**
     * The user service is injected, while the policy service is looked up from the application
     * context by bean name.
     */
    public NewGroupCommand(RemoteUserService service) {
        super("newGroupCommand");
        userService = service;
        policyService = ApplicationContextUtils
                .getBean("policyService", RemotePolicyService.class);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand#getSecurityControllerId()
     */
    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    @Override
    public String getContextControllerId() {
        // Paired with getContextControllerValue: this command names the mode context controller
        // and supplies standalone mode together with the primary server mode as its context.
        return "modeContextController";
    }

    @Override
    public Context getContextControllerValue() {
        return new ModeContext(Mode.STANDALONE, ServerMode.PRIMARY);
    }

    /**
     * @return the RemoteUserService
     */
    public RemoteUserService getUserService() {
        return userService;
    }

    /**
     * @param userService the RemoteUserService to set
     */
    public void setUserService(RemoteUserService userService) {
        // doExecuteCommand reads the service through getUserService, so a service set here is used
        // from the next execution on.
        this.userService = userService;
    }

    public RemotePolicyService getPolicyService() {
        return policyService;
    }

    public void setPolicyService(RemotePolicyService policyService) {
        // doExecuteCommand reads the policy service through its getter, so a replacement set here
        // takes effect on the next execution.
        this.policyService = policyService;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {

        List<GroupCompositeView> existingGroups = new ArrayList<GroupCompositeView>();
        List<PolicyCompositeView> existingPolicies = new ArrayList<PolicyCompositeView>();
        PolicyKey defaultPolicyKey = null;
        try {
            // retrieveGroups returns a raw collection; each element is cast to Group, so any other
            // element type throws and is reported by the catch below.
            Collection values = getUserService().retrieveGroups();
            for (Object object : values) {
                existingGroups.add(new GroupCompositeView((Group) object));
            }
            Collection<PolicyKey> keys = getPolicyService().findPolicies();
            for (PolicyKey k : keys) {
                // If several keys carry the default name, the last one wins; if none does,
                // defaultPolicyKey stays null.
                if (k.getName().equals(ControlCenterConstants.DEFAULT_POLICY_NAME)) {
                    defaultPolicyKey = k;
                }
                existingPolicies.add(new PolicyCompositeView(k));
            }
        }
        catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            return;
        }

        GroupModel model = new GroupModel();
        model.setExistingGroups(existingGroups);
        model.setPolicyKeys(existingPolicies);
        // A PolicyCompositeView is built even when no default key was found, so it may wrap null.
        model.setPolicyKey(new PolicyCompositeView(defaultPolicyKey));
        GroupForm form = new GroupForm(model);
        // The dialog steps run outside the try, so exceptions from them are not turned into
        // ExceptionEvents here.
        GroupDialog dialog = new GroupDialog(getUserService(), form, this);
        dialog.setResizable(false);
        dialog.showDialog();
        if (dialog.isFinishedCalled()) {
            // Publish new group event
            NewObjectEvent event = new NewObjectEvent(model.getGroup());
            ApplicationContextUtils.publishEvent(event);
        }
    }

}
