/*
 * Requires adminController and starts a new policy for editing. The policy's name and optional
 * base key are fixed when the command is built. When it runs, the executor reads the selected
 * group and the available policy groups from the two selectors, then loads a base document: the
 * default policy document, or the document of an existing policy. It wraps that document, the new
 * name and the option view in a PolicyResult and publishes a DisplayPolicyEvent carrying it. This
 * command shows no UI itself. Any exception in these steps is published as an ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.DisplayPolicyEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.PolicyDocumentService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.policy.DefaultPolicyDocumentService;
import com.welvolin.continuity.controlcenter.view.policy.PolicyGroupCompositeView;
import com.welvolin.continuity.controlcenter.view.policy.PolicyResult;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.TargetableActionCommand;

public class CreateNewPolicyCommand extends TargetableActionCommand {
    private RemoteUserService userService;
    private RemotePolicyService policyService;
    private CurrentObjectSelector selector;
    private CurrentObjectSelector availableGroupsSelector;
    private OptionView optionView;

    public CreateNewPolicyCommand(RemotePolicyService policyService, RemoteUserService service,
            CurrentObjectSelector groupSelector, CurrentObjectSelector availableGroupsSelector,
            OptionView optionView, String newPolicyName, PolicyKey basePolicyKey) {
        super("newPolicyCommand");
        this.userService = service;
        this.policyService = policyService;
        selector = groupSelector;
        this.availableGroupsSelector = availableGroupsSelector;
        this.optionView = optionView;
        // The command's work is done by this executor, which captures the name and base key given
        // here. Every execution of this instance therefore creates a policy with the same name.
        setCommandExecutor(new CreateNewPolicyCommandExecutor(newPolicyName, basePolicyKey));
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * An inner class, so it reads the enclosing command's selectors, policyService and optionView
     * at the moment it runs.
     */
    private class CreateNewPolicyCommandExecutor extends AbstractWorkerActionCommandExecutor {
        private String name;
        private PolicyKey basePolicyKey;

        public CreateNewPolicyCommandExecutor(String name, PolicyKey basePolicyKey) {
            this.name = name;
            this.basePolicyKey = basePolicyKey;
        }

        @Override
        protected void executeInWorker() {
            try {
                GroupCompositeView selectedGroup = null;
                List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();

                Object value;

                // Default to nothing selected
                value = selector.retrieveCurrent();
                // A value that is not a GroupCompositeView leaves selectedGroup null, and the new
                // policy then starts with no assigned group.
                if (value instanceof GroupCompositeView) {
                    selectedGroup = (GroupCompositeView)value;
                }

                // Each element is cast to PolicyGroupCompositeView, and its getOriginal result
                // goes into groups. A value that is not a List leaves groups empty, and a wrong
                // element type throws a ClassCastException that the catch below publishes.
                value = availableGroupsSelector.retrieveCurrent();
                if (value instanceof List<?>) {
                    List<?> values = (List<?>)value;
                    for (Object v : values) {
                        PolicyGroupCompositeView pview = (PolicyGroupCompositeView)v;
                        groups.add(pview.getOriginal());
                    }
                }

                // A new DefaultPolicyDocumentService is built around the remote policy service on
                // every run.
                PolicyDocumentService docService = new DefaultPolicyDocumentService(policyService);
                PolicyDocument defaultDocument = null;

                // A null base key means the new policy starts from the default document. Otherwise
                // it starts from the document stored under the given key.
                if (basePolicyKey == null) {
                    defaultDocument = docService.retrieveDefaultPolicyDocument();
                } else {
                    defaultDocument = docService.retrievePolicyDocument(basePolicyKey);
                }

                // The policy key is built from the same name. For example, name "Sales" gives new
                // PolicyKey("Sales").
                PolicyResult policyResult = new PolicyResult(name, optionView, new PolicyKey(name), defaultDocument);
                policyResult.setAllGroups(groups);
                List<GroupCompositeView> cgroups = new ArrayList<GroupCompositeView>();
                // Example: a selected group G gives [G]. With no selection the list stays empty,
                // but it is never null.
                if (selectedGroup != null) {
                    cgroups.add(selectedGroup);
                }
                policyResult.setGroups(cgroups);

                DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
                ApplicationContextUtils.publishEvent(displayPolicyEvent);
            } catch (Exception e) {
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            }

        }

        /**
         * Nothing is left to do here, because executeInWorker has already delivered its result by
         * publishing an event.
         */
        @Override
        protected void onFinish() {

        }
    }
}
