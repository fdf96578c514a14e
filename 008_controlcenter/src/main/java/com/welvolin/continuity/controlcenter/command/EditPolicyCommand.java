/*
 * On execution, work runs in a worker: it reads the list of available groups from one selector and
 * the chosen group from another. If the chosen group carries a policy key, it loads that policy's
 * document, the groups and users linked to it, bundles them into a PolicyResult and publishes a
 * DisplayPolicyEvent. If the chosen group has no policy key, it builds, configures and executes a
 * NewPolicyCommand with the same services, selectors and option view instead. Any exception in the
 * worker is published as an ExceptionEvent rather than thrown.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.DisplayPolicyEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.PolicyDocumentService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.policy.DefaultPolicyDocumentService;
import com.welvolin.continuity.controlcenter.view.policy.PolicyGroupCompositeView;
import com.welvolin.continuity.controlcenter.view.policy.PolicyResult;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.config.CommandConfigurer;

public class EditPolicyCommand extends ContextControllableTargetableActionCommand {
    private RemoteUserService userService;
    private RemotePolicyService policyService;
    private CurrentObjectSelector selector;
    private CurrentObjectSelector availableGroupsSelector;
    
    private OptionView optionView;   

    private int counter;

    public EditPolicyCommand(RemotePolicyService policyService, 
            RemoteUserService service, 
            CurrentObjectSelector groupSelector,
            CurrentObjectSelector availableGroupsSelector,
            OptionView optionView) {
        super("editPolicyCommand");
        userService = service;
        this.policyService = policyService;
        this.selector = groupSelector;
        this.availableGroupsSelector = availableGroupsSelector;
        this.optionView = optionView;
        // Installing this executor routes execution through the worker's executeInWorker instead
        // of a direct doExecuteCommand body.
        setCommandExecutor(new EditPolicyCommandExecutor());
    }


    public @Override
    String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * @return the userService
     */
    public RemoteUserService getUserService() {
        return userService;
    }

    /**
     * @param userService
     *            the userService to set
     */
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public void setSelector(CurrentObjectSelector selector) {
        this.selector = selector;
    }

    public CurrentObjectSelector getSelector() {
        return selector;
    }

    /**
     * All work happens in executeInWorker, and onFinish does nothing, so results reach the UI only
     * through the published events or the NewPolicyCommand it executes.
     */
    private class EditPolicyCommandExecutor extends AbstractWorkerActionCommandExecutor {

        @Override
        protected void executeInWorker() {
            try {
                PolicyGroupCompositeView selectedGroup = null;
                
                //Retrieve the full listing of group composite views
                List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();
                // If the selector returns anything other than a List, including null, groups stays
                // empty, so the result's group subset and full group list are both empty.
                Object value = availableGroupsSelector.retrieveCurrent();
                if(value instanceof List) {
                    List values = (List)value;      
                    for(Object v : values) {
                        // Each element must be a PolicyGroupCompositeView; any other type throws
                        // ClassCastException, which the outer catch publishes as an
                        // ExceptionEvent.
                        PolicyGroupCompositeView pview = (PolicyGroupCompositeView)v;
                        groups.add(pview.getOriginal());
                    }
                }
                
                //Initialize the GroupCompositeView selected from the group listing 
                value = selector.retrieveCurrent();
                // A null selection or any other type does nothing at all: no event is published
                // and no new-policy command runs.
                if(value instanceof PolicyGroupCompositeView) {
                    selectedGroup = (PolicyGroupCompositeView)value;
                    
                    PolicyKey policyKey = selectedGroup.getPolicyKey(); 
                    // A null policy key marks a group without a policy, which sends the flow to
                    // the new-policy branch below.
                    if(policyKey != null) {
                        //Retrieve the PolicyDocument for the selected PolicyGroupCompositeView
                        PolicyDocumentService docService = new DefaultPolicyDocumentService(policyService);
                        PolicyDocument policyDocument = docService.retrievePolicyDocument(policyKey);
                        // Throwing here sends control to the catch block, so the user sees an
                        // ExceptionEvent carrying "No policy found." and no DisplayPolicyEvent is
                        // published.
                        if(policyDocument == null)
                            throw new Exception("No policy found.");
                        
                        //Take those GroupCompositeView associated with the selected policy
                        Collection<PolicyGroupKey> policyGroupKeys = policyService.findGroupsByPolicy(policyKey.getId());
                        // Collecting the policy's group ids into a set collapses duplicates and
                        // makes each membership test in the loop below a hash lookup.
                        HashSet<Integer> ids = new HashSet<Integer>();
                        List<GroupCompositeView> selectedGroups = new ArrayList<GroupCompositeView>();
                        
                        for(PolicyGroupKey pgk : policyGroupKeys) {
                            ids.add(pgk.getId());
                        }
                        
                        // Only groups present in the available listing can be selected, and they
                        // keep that listing's order; for example, policy group ids {3, 7} against
                        // available groups 1, 3, 5 yield just group 3, and group 7 is dropped.
                        for(GroupCompositeView group : groups) {
                            if(ids.contains(group.getGroupId())) {
                                selectedGroups.add(group);
                            }
                        }
                        
                        //Take those users associated with the selected policy 
                        Collection<PolicyUserKey> policyUserKeys = policyService.findUsersByPolicy(policyKey.getId());
                        PolicyResult policyResult = new PolicyResult(policyKey.getName(), optionView, policyKey, policyDocument);                        
                        List<UserCompositeView> users = new ArrayList<UserCompositeView>();
                        
                        for(PolicyUserKey puk : policyUserKeys) {
                            // One remote lookup is made per user linked to the policy, so the cost
                            // grows with that user count.
                            User user = userService.retrieveUser(puk.getId());
                            
                            UserCompositeView view = new UserCompositeView(user);
                            users.add(view);
                        }
                        
                        // The result carries the clicked group, the linked users, the subset of
                        // linked groups and the full available group list.
                        policyResult.setSelectedGroup(selectedGroup);
                        policyResult.setUsers(users);
                        policyResult.setGroups(selectedGroups);
                        policyResult.setAllGroups(groups);
                        DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
                        
                        ApplicationContextUtils.publishEvent(displayPolicyEvent);
                    }
                    else {
                        NewPolicyCommand newPolicyCommand = new NewPolicyCommand(policyService, 
                                userService, 
                                selector,
                                availableGroupsSelector,
                                optionView);
                        // The command is passed through the application's CommandConfigurer before
                        // it runs, and the returned instance, cast back to NewPolicyCommand, is
                        // the one executed.
                        newPolicyCommand = (NewPolicyCommand)((CommandConfigurer)ApplicationServicesLocator.services().getService(CommandConfigurer.class)).configure(newPolicyCommand);
                        newPolicyCommand.execute();
                    }
                }
            }
            catch (Exception e) {
                // Failures from remote calls, casts or the missing-document check all end here as
                // a published ExceptionEvent.
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            }
        }

        @Override
        protected void onFinish() {

        }

    }

    public @Override
    String getContextControllerId() {
        return "modeContextController";
    }

    /**
     * Using the context defined in ModeContext
     * 
     * @see ModeContext
     */
    public @Override
    Context getContextControllerValue() {
        // The context value requests ServerMode.PRIMARY from the "modeContextController".
        return new ModeContext(ServerMode.PRIMARY);
    }
}
