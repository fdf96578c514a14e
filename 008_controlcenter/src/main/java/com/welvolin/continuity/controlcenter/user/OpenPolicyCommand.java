/*
 * Opens the policy for the parameter user through OpenPolicyUtil, which receives the injected user
 * and policy services; both setters must run before execution.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.policy.OpenPolicyUtil;
import com.welvolin.continuity.server.policy.RemotePolicyService;

public class OpenPolicyCommand extends AbstractUserActionCommand {

    private RemotePolicyService policyService;

    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    protected void doExecuteCommand() {
        OpenPolicyUtil openPolicyUtil = new OpenPolicyUtil(userService, policyService);
        openPolicyUtil.openPolicy( getUser() );
    }
}
