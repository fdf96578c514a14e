/*
 * Shows the dialog for creating a user and announces the new user. Two selectors drive it. One
 * supplies the currently selected group, which becomes the form's initial group and decides the
 * suggested policy. The other supplies the list of groups the user may join. doExecuteCommand also
 * gathers all policy keys and every existing user of every group, fills a UserModel with them, and
 * shows a UserForm in a UserDialog. If loading the users fails, the exception is published and no
 * dialog opens. A NewObjectEvent with the model's user is published only when the dialog finished.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserDialog;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class NewUserCommand extends ContextControllableActionCommand
{

    private RemoteUserService userService;

    private RemotePolicyService policyService;

    private CurrentObjectSelector selector;
    
    
    
    private CurrentObjectSelector availableGroupsSelector;

    /**
     * @param groupSelector
     */
    public NewUserCommand(RemoteUserService service, CurrentObjectSelector groupSelector,
		CurrentObjectSelector availableGroupsSelector)
    {
        super("newUserCommand");
        userService = service;
        // The policy service is always looked up from the application context by bean name, even
        // when the other collaborators are passed in.
        policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
        selector = groupSelector;
        this.availableGroupsSelector = availableGroupsSelector;
    }

    public NewUserCommand(RemoteUserService service)
    {
        // Without selectors from the caller, the current group is always a view wrapping null, and
        // the available groups are read from the service on each execution.
        this(service, new CurrentObjectSelector() {
			public Object retrieveCurrent() {
                return new GroupCompositeView(null);
            }
        }, getAvailableGroups(service));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand#getSecurityControllerId()
     */
    @Override
    public String getSecurityControllerId()
    {
        return "adminController";
    }

    /**
     * @return the ContextControllerId
     */
    public String getContextControllerId()
    {
        // This command names the mode context controller and, unlike the group and policy
        // commands, gives only standalone mode as its context value.
        return "modeContextController";
    }

    /**
     * @return the ContextControllerValue
     */
    public Context getContextControllerValue()
    {
        return new ModeContext(Mode.STANDALONE);
    }

    /**
     * @return the RemoteUserService
     */
    public RemoteUserService getUserService()
    {
        return userService;
    }

    /**
     * @param userService the RemoteUserService to set
     */
    public void setUserService(RemoteUserService userService)
    {
        this.userService = userService;
    }

    /**
     * @param selector the selector to set
     */
    public void setSelector(CurrentObjectSelector selector)
    {
        this.selector = selector;
    }

    /**
     * @return the selector
     */
    public CurrentObjectSelector getSelector()
    {
        return selector;
    }

    /**
     * @return the complete list of available PolicyCompositeView keys.
     */
    protected List<PolicyCompositeView> getPolicyKeys()
    {
        List<PolicyCompositeView> keys = new ArrayList<PolicyCompositeView>();
        try
        {
            // Any failure is reported, and whatever keys were added before it are returned. That
            // may be an empty list.
            Collection<PolicyKey> values = policyService.findPolicies();
            for (PolicyKey key : values)
            {
                keys.add(new PolicyCompositeView(key));
            }
        }
        catch (Exception e)
        {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
        return keys;
    }

    /**
     * @param view
     * @return the PolicyCompositeView key for the group or null if the policy is not found.
     */
    protected PolicyCompositeView getPolicyKey(GroupCompositeView view)
    {
        // A null selection gives null without calling the server. Any exception from the lookup,
        // including one raised while reading the group id, also gives null and is not reported.
        if (view == null)
        {
            return null;
        }
        try
        {
            return new PolicyCompositeView(policyService.findPolicyByGroup(view.getGroup().getId()));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
     */
    @Override
    protected void doExecuteCommand()
    {
        // A selection that is not a GroupCompositeView, including null, leaves no initial group.
        GroupCompositeView selectedGroup = null;
        List<Group> groups = new ArrayList<Group>();
        Object value = selector.retrieveCurrent();
        if (value instanceof GroupCompositeView)
        {
            selectedGroup = (GroupCompositeView) value;
        }
        
        value = availableGroupsSelector.retrieveCurrent();
        // Any value that is not a List leaves the group list empty. Each element of a list must be
        // a GroupCompositeView or the cast throws, and since this runs outside the try, that
        // exception is not published here.
        if (value instanceof List<?>) {
        	List<?> values = (List<?>)value;
        	for (Object v : values) {
        		groups.add(((GroupCompositeView)v).getGroup());
        	}
        }
        
        // Policy lookup failures are published inside getPolicyKeys but do not stop the dialog,
        // which may then open with fewer or no policy keys.
        List<PolicyCompositeView> policies = getPolicyKeys();
        List<UserCompositeView> existingUsers = new ArrayList<UserCompositeView>();
        try
        {
            // Collect the users of all groups
            Collection<?> values = getUserService().retrieveGroups();
            for (Object object : values)
            {
                Group g = (Group) object;
                for(User user : g.getUsers())
                {
                    existingUsers.add(new UserCompositeView(user));
                }
            }
        }
        catch (Exception e)
        {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            // Unlike a policy failure, a failure here aborts before any dialog is built.
            return;
        }
        UserModel model = new UserModel();
        model.setExistingUsers(existingUsers);
        // The suggested policy follows the selected group; it is null when no group is selected or
        // its policy cannot be found.
        model.setPolicyKey(getPolicyKey(selectedGroup));
        model.setPolicyKeys(policies);
        UserForm form = new UserForm(model, groups);
        

        form.setInitialGroup(selectedGroup);
        
        
        UserDialog dialog = new UserDialog(form, this);
        dialog.setResizable(false);
        dialog.showDialog();
        if (dialog.isFinishedCalled())
        {
            // Publish new user event
            NewObjectEvent event = new NewObjectEvent(model.getUser());
            ApplicationContextUtils.publishEvent(event);
        }
    }
    
    /**
     * The returned selector queries the service on every retrieveCurrent call, so the list
     * reflects the groups at execution time, not at construction.
     */
    private static CurrentObjectSelector getAvailableGroups(final RemoteUserService userService) {
    	return new CurrentObjectSelector(){
			public Object retrieveCurrent()
			{
				List<Group> groups = getAllGroups(userService);
				final List<GroupCompositeView> groupViews = new ArrayList<GroupCompositeView>();
		        for (Group group : groups)
		        {
		            // Groups flagged deleted are left out, on top of the APPLICATION filter in
		            // getAllGroups.
		            if (!group.isDeleted())
		            {
		                GroupCompositeView view = new GroupCompositeView(group);
		                groupViews.add(view);
		            }
		        }
		        return groupViews;
			}
    	};
    }
    
    /**
     * @return all groups except the system group 'APPLICATION'
     */
    private static List<Group> getAllGroups(RemoteUserService userService)
    {
        // Copies the service result into a new list, so CollectionUtils.filter, which removes
        // non-matching elements in place, alters only the copy.
        List<Group> groups = new ArrayList<Group>(userService.retrieveGroups());
        // system group 'APPLICATION' should not be displayed.
        CollectionUtils.filter(groups, new Predicate()
        {

            public boolean evaluate(Object input)
            {
                Group group = (Group) input;

                // Matching is on the distinguished name and ignores case, unlike
                // MailConfigurationCommand, which matches the display name.
                return !group.getDistinguishedName().equalsIgnoreCase("APPLICATION");
            }
        });
        return groups;
    }


}
