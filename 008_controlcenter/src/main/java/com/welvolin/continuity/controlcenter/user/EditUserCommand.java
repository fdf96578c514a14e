/*
 * Gathers what the user edit dialog needs and shows it: all policies as choices, the user's
 * current policy with a fallback to the group's, and the full group list. Policy lookups fail
 * silently and leave defaults, while a failed group lookup aborts the command. The form's panels
 * depend on whether the user is an administrator and on the server mode. A
 * UserManagementChangeEvent is published only when the dialog finished.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.util.RetrieveUtils;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserDialog;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.richclient.application.Application;

public class EditUserCommand extends AbstractUserActionCommand {

    private RemotePolicyService policyService;
    private RemoteServerConfigurationService serverConfigurationService;

    public void setPolicyService( RemotePolicyService policyService ) {
        this.policyService = policyService;
    }

    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    protected void doExecuteCommand() {

        User user = getUser();

        List<PolicyCompositeView> policyKeys = new ArrayList();
        PolicyCompositeView policyKey = null;
        // Stays true unless a policy assigned directly to the user is found, so group policy is
        // assumed whenever the user lookup fails or returns no key.
        boolean useGroupPolicy = true;

        // If findPolicies throws, both the per-user and the group lookups are skipped, which
        // leaves policyKey null and the list holding whatever was added before the failure.
        try {
            Collection<PolicyKey> values = policyService.findPolicies();
            for ( PolicyKey key : values ) {
                policyKeys.add(new PolicyCompositeView(key));
            }

            // Failures here are swallowed so that the group fallback below still runs.
            try {
                policyKey = new PolicyCompositeView(policyService.findPolicyByUser(user.getId()));

                if (policyKey.getPolicyKey() != null) {
                    useGroupPolicy = false;
                }

            } catch ( Exception ignore ) {
            }


            try {
                // no user policy assigned: fall back to the group's policy
                if (policyKey == null || policyKey.getPolicyKey() == null) {
                    policyKey = new PolicyCompositeView(policyService.findPolicyByGroup(user.getGroup().getId()));
                }
            } catch ( Exception ignore ) {
            }

        } catch ( Exception ignore ) {
        }

        List<Group> groups;
        try {
            groups = RetrieveUtils.retrieveUserGroups( userService );
        } catch ( Exception e ) {
            // Wrapped as unchecked, so the dialog is not shown without a group list.
            throw new RuntimeException(e);
        }

        UserModel model = new UserModel(user);
        model.setPolicyKeys(policyKeys);
        model.setPolicyKey(policyKey);
        // Current and original policy start as the same object.
        model.setOriginalPolicyKey(policyKey);
        model.setUseGroupPolicy(useGroupPolicy);

        UserForm form = new UserForm( model, groups );

        // Administrators get the "administratorForm" variant without group, quota or policy
        // panels. For other users, the password panel is hidden only when the server runs in
        // integrated mode.
        if ( user.isAdministrator() ) {
            form = new UserForm( model, groups, "administratorForm" );
            form.setShowGroup( false );
            form.setShowQuotaPanel( false );
            form.setShowPolicyPanel( false );
        } else if (isServerModeIntegrated()) {
            form.setShowPasswordPanel(false);
        }

        UserDialog dialog = new UserDialog(form, this);
        dialog.setResizable(false);
        dialog.showDialog();

        if ( dialog.isFinishedCalled() ) {
            Application.instance().getApplicationContext().publishEvent(
                    new UserManagementChangeEvent(this));
        }
    }

    /**
     * Reads the mode from the server policy on each call. It needs serverConfigurationService
     * injected and is reached only for non-administrators.
     */
    private boolean isServerModeIntegrated() {
        return serverConfigurationService.getServerPolicy().getMode().equals(Mode.INTEGRATED);
    }
}
