/*
 * Opens the policy of the currently selected group. The selector passed to the constructor is
 * asked for its current object on each execution, and only a GroupCompositeView leads anywhere.
 * That view's group is handed to a new OpenPolicyUtil built with the user and policy services
 * looked up from the application context. Any other selection, including null, makes the command
 * do nothing.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.policy.OpenPolicyUtil;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

public class OpenPolicyCommand extends ContextControllableActionCommand {

    private RemotePolicyService policyService;
    private RemoteUserService userService;
    private CurrentObjectSelector selector;

    /**
     * @param groupSelector
     */
    public OpenPolicyCommand(CurrentObjectSelector groupSelector) {
        super("openPolicyCommand");
        selector = groupSelector;
        policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
        userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand#getContextControllerId()
     */
    @Override
    public String getContextControllerId() {
        return "modeContextController";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand#
     * getContextControllerValue()
     */
    @Override
    public Context getContextControllerValue() {
        // Only the primary server mode is given as context, as in NewPolicyCommand.
        return new ModeContext(ServerMode.PRIMARY);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {
        GroupCompositeView selectedGroup = null;
        Object value = selector.retrieveCurrent();
        if (value instanceof GroupCompositeView) {
            selectedGroup = (GroupCompositeView) value;
            // A fresh helper is made per execution; this method catches no exceptions, so failures
            // from opening the policy propagate to the caller.
            OpenPolicyUtil openPolicyUtil = new OpenPolicyUtil(userService, policyService);
            openPolicyUtil.openPolicy(selectedGroup.getGroup());
        }
    }

}
