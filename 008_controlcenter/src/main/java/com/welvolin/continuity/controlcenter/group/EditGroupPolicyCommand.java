/*
 * Swing rich-client command that receives the remote user and policy services through setters and,
 * when executed, reads a Policy from its "policy" parameter and takes the first of that policy's
 * documents.
 */
package com.welvolin.continuity.controlcenter.group;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;

import org.springframework.richclient.command.ActionCommand;

public class EditGroupPolicyCommand extends ActionCommand {

    private RemoteUserService userService;
    private RemotePolicyService policyService;

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    @Override
    protected void doExecuteCommand() {
        Policy policy = (Policy) getParameter("policy");
        // iterator().next() needs at least one document: an empty collection throws
        // NoSuchElementException, and a missing "policy" parameter fails on the line above with a
        // NullPointerException.
        PolicyDocument policyDocument = (PolicyDocument) policy.getPolicyDocuments().iterator().next();

    }
}
