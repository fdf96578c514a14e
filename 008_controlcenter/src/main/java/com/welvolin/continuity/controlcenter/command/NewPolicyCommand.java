/*
 * Lets the user name a new policy and then creates it. doExecuteCommand loads all policy keys,
 * collecting their names and the default policy, and draws generated names from a shared counter
 * until one is not taken. That name, the default policy and the full key list seed a
 * NewPolicyModel shown in a NewPolicyDialog. After the dialog closes, the chosen name is checked
 * for uniqueness on the server. A finished dialog with a unique name hands creation to
 * CreateNewPolicyCommand, along with the selectors and option view held here, while a clashing
 * name shows an information message. Exceptions anywhere are published as ExceptionEvents.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.NewPolicyDialog;
import com.welvolin.continuity.controlcenter.view.policy.NewPolicyForm;
import com.welvolin.continuity.controlcenter.view.policy.NewPolicyModel;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;

public class NewPolicyCommand extends ContextControllableActionCommand {

    private RemoteUserService userService;
    private RemotePolicyService policyService;
    /**
     * These two selectors, the option view and the user service are only passed on to
     * CreateNewPolicyCommand.
     */
    private CurrentObjectSelector selector;
    private CurrentObjectSelector availableGroupsSelector;
    private OptionView optionView;
    /**
     * Static, so every instance shares it; it only rises, so each counter value is used for one
     * generated name.
     */
    private static int counter;

    /**
     * @param groupSelector
     */
    public NewPolicyCommand(RemotePolicyService policyService,
            RemoteUserService service,
            CurrentObjectSelector groupSelector,
            CurrentObjectSelector availableGroupsSelector,
            OptionView optionView) {
        super("newPolicyCommand");
        userService = service;
        this.policyService = policyService;
        selector = groupSelector;
        this.availableGroupsSelector = availableGroupsSelector;
        this.optionView = optionView;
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
        this.userService = userService;
    }

    /**
     * @param selector the selector to set
     */
    public void setSelector(CurrentObjectSelector selector) {
        this.selector = selector;
    }

    /**
     * @return the selector
     */
    public CurrentObjectSelector getSelector() {
        return selector;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand() {
        try {
            Collection<PolicyKey> policyKeys = policyService.findPolicies();
            PolicyKey defaultPolicy = null;
            // Names of all existing policies, used to skip generated names that are already taken.
            HashSet<String> set = new HashSet<String>();
            for (PolicyKey key : policyKeys) {
                set.add(key.getName());
                if (key.getName().equals(ControlCenterConstants.DEFAULT_POLICY_NAME)) {
                    defaultPolicy = key;
                }
            }


            // Draws names until one is free, and each draw advances the shared counter. Example:
            // with counter 0 and the base name taken, the first draw uses the base message and the
            // second uses the numbered message with 1.
            String policyName = getNewPolicyName();
            while (set.contains(policyName)) {
                policyName = getNewPolicyName();
            }

            NewPolicyModel model = new NewPolicyModel(policyName, defaultPolicy, policyKeys);

            NewPolicyForm form = new NewPolicyForm(model);
            NewPolicyDialog dialog = new NewPolicyDialog(form, this);
            dialog.showDialog();

            // The uniqueness check comes before the finished check, so the message below appears
            // whenever the name in the model clashes, whether or not the dialog was finished.
            if(policyService.validatePolicyUniqueByName(model.getPolicyName())) {
                if (dialog.isFinishedCalled()) {
                    PolicyKey basePolicyKey = null;
                    // The base key is optional; without one, a null base is passed on.
                    if (model.getBasePolicyKey() != null) {
                        basePolicyKey = model.getBasePolicyKey().getPolicyKey();
                    }
                    // run the CreateNewPolicyCommand
                    CreateNewPolicyCommand command = new CreateNewPolicyCommand(policyService, userService, selector, availableGroupsSelector, optionView, model.getPolicyName(), basePolicyKey);
                    // Creation is delegated to a separate command built for this one name and base
                    // policy.
                    command.execute();
                }
            } else {
                // The message is parented to the active window's frame.
                JFrame parent = Application.instance().getActiveWindow().getControl();
                JOptionPane.showMessageDialog(parent,
                                              ViewUtil.getMessage("policies.error.existingPolicy.message"),
                                              ViewUtil.getMessage("policies.error.existingPolicy.title"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
            }
        }
        catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    /**
     * Returns unique policy name of the form new policy (n)
     * @return A unique name of the form New Policy (n)
     */
    private String getNewPolicyName() {
        // Uses the base message when counter is 0 and otherwise the numbered message with the
        // current counter as argument, then increments the counter. Example: calls at counter 0, 1
        // and 2 give the base text, then the numbered text with 1, then with 2.
        String policyName = ViewUtil.getMessage("newPolicyCommand.new.policy");
        if (counter > 0) {
            policyName = ViewUtil.getMessage("newPolicyCommand.new.policy.0",new Object[]{Integer.valueOf(counter)});
        }
        counter++;
        return policyName;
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
        // Unlike NewGroupCommand, only the primary server mode is given, with no standalone mode.
        return new ModeContext(ServerMode.PRIMARY);
    }

}
