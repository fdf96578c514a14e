/*
 * Finds the policy that applies to a policy key, a user or a group through the remote policy
 * service, then builds a PolicyResult holding the policy document, the selectable groups and the
 * groups and users linked to that policy, and publishes it as a DisplayPolicyEvent. Each public
 * openPolicy method catches any Exception, including the one raised when no document exists, and
 * publishes it as an ExceptionEvent instead of throwing it. All lookups share the two remote
 * services given at construction.
 */
package com.welvolin.continuity.controlcenter.policy;

import com.welvolin.continuity.controlcenter.event.DisplayPolicyEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.PolicyDocumentService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.policy.DefaultPolicyDocumentService;
import com.welvolin.continuity.controlcenter.view.policy.PolicyEditOptionsPanel;
import com.welvolin.continuity.controlcenter.view.policy.PolicyResult;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.richclient.application.ApplicationServicesLocator;

public class OpenPolicyUtil {

    private RemotePolicyService policyService;
    private RemoteUserService userService;

    public OpenPolicyUtil(RemoteUserService userService, RemotePolicyService policyService) {
        this.userService = userService;
        this.policyService = policyService;
    }

    /**
     * Uses the key exactly as given, with no user or group lookup first.
     */
    public void openPolicy(PolicyKey policyKey) {
        try {
            PolicyResult policyResult = getPolicyResult(policyKey);
            DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
            ApplicationContextUtils.publishEvent(displayPolicyEvent);
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    /**
     * A policy assigned directly to the user wins; only if none is found does the user's group
     * policy apply.
     */
    public void openPolicy(User user) {
        try {
            PolicyKey policyKey = getPolicyKey(user);
            PolicyResult policyResult = getPolicyResult(policyKey);
            DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
            ApplicationContextUtils.publishEvent(displayPolicyEvent);
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    /**
     * Unlike the user overload, there is no fallback here: the group's own policy key goes
     * straight to getPolicyResult.
     */
    public void openPolicy(Group group) {
        try {
            PolicyKey policyKey = policyService.findPolicyByGroup(group.getId());
            PolicyResult policyResult = getPolicyResult(policyKey);
            DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
            ApplicationContextUtils.publishEvent(displayPolicyEvent);
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    /**
     * For example, if findPolicyByUser returns null for a user, that user's group's policy key is
     * returned instead.
     */
    private PolicyKey getPolicyKey(User user) {
        PolicyKey policyKey = policyService.findPolicyByUser(user.getId());
        if(policyKey == null) {
            policyKey = policyService.findPolicyByGroup(user.getGroup().getId());
        }
        return policyKey;
    }

    /**
     * Throws a plain Exception when no document is retrieved, which each openPolicy caller turns
     * into an ExceptionEvent.
     */
    private PolicyResult getPolicyResult(PolicyKey policyKey) throws Exception {
        // A new document service wrapping the shared policyService is built on each call.
        PolicyDocumentService docService = new DefaultPolicyDocumentService(policyService);
        PolicyDocument policyDocument =  docService.retrievePolicyDocument(policyKey);

        if(policyDocument != null) {
            List<GroupCompositeView> groups = getAllGroups();
            List<GroupCompositeView> selectedGroups = getGroupsForPolicy(policyKey);
            List<UserCompositeView> users = getUsersForPolicy(policyKey);
            // The options panel is looked up from the rich-client services locator on every call
            // rather than built here.
            PolicyEditOptionsPanel optionView = (PolicyEditOptionsPanel) ApplicationServicesLocator
                    .services().getService(PolicyEditOptionsPanel.class);
            PolicyResult policyResult = new PolicyResult(
                policyKey.getName(),
                optionView,
                policyKey,
                policyDocument
            );

            // allGroups is the full choice list, while groups holds only those already linked to
            // this policy.
            policyResult.setAllGroups(groups);
            policyResult.setGroups(selectedGroups);
            policyResult.setUsers(users);
            return policyResult;
        } else {
            throw new Exception("No policy found.");
        }
    }

    /**
     * The service returns a raw collection, so each element is cast to Group; an element of any
     * other type would raise ClassCastException and reach the caller's ExceptionEvent handling.
     */
    private ArrayList<GroupCompositeView> getAllGroups() {
        ArrayList<GroupCompositeView> result = new ArrayList<GroupCompositeView>();
        Collection c = userService.retrieveGroups();
        for (Object o : c) {
            Group group = (Group) o;
            // group with id 1 is left out of the selectable groups
            if (group.getId() == 1) continue;
            result.add(new GroupCompositeView(group));
        }
        return result;
    }

    /**
     * Makes one retrieveGroup call per linked key. Group id 1 is not filtered out here, so if it
     * is linked it appears among the selected groups even though getAllGroups leaves it out.
     */
    private List<GroupCompositeView> getGroupsForPolicy(PolicyKey policyKey) {
        List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();
        Collection<PolicyGroupKey> policyGroupKeys = policyService.findGroupsByPolicy(policyKey.getId());
        for (PolicyGroupKey groupKey : policyGroupKeys) {
            groups.add(new GroupCompositeView(userService.retrieveGroup(groupKey.getId())));
        }
        return groups;
    }

    /**
     * Makes one retrieveUser call per linked key, keeping the order in which the policy service
     * returns the keys.
     */
    private List<UserCompositeView> getUsersForPolicy(PolicyKey policyKey) {
        List<UserCompositeView> users = new ArrayList<UserCompositeView>();
        Collection<PolicyUserKey> policyUserKeys = policyService.findUsersByPolicy(policyKey.getId());
        for (PolicyUserKey userKey : policyUserKeys) {
            users.add(new UserCompositeView(userService.retrieveUser(userKey.getId())));
        }
        return users;
    }    
}
