/*
 * Requires adminController. Each execution asks the first selector for the current group and the
 * second for the list of available groups, so it always uses the selection as it is at that
 * moment. It then collects a view of every user in those groups into a UserModel, and builds a
 * UserForm from that model and the groups, with the selected group as the initial one. If reading
 * the users fails, it publishes an ExceptionEvent and stops before building the form.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class CopyPolicyCommand extends ActionCommand {
    private RemotePolicyService policyService;
    private CurrentObjectSelector selector;
    private CurrentObjectSelector availableGroupsSelector;

    public CopyPolicyCommand(RemotePolicyService service,
            CurrentObjectSelector groupSelector,
            CurrentObjectSelector availableGroupsSelector) {
        super("copyPolicyCommand");
        policyService = service;
        selector = groupSelector;
        this.availableGroupsSelector = availableGroupsSelector;
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    public RemotePolicyService getPolicyService() {
        return policyService;
    }

    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    public void setSelector(CurrentObjectSelector selector) {
        this.selector = selector;
    }

    public CurrentObjectSelector getSelector() {
        return selector;
    }

    protected void doExecuteCommand() {
        GroupCompositeView selectedGroup = null;
        List<Group> groups = new ArrayList<Group>();
        Object value;

        // Any value that is not a GroupCompositeView, null included, leaves selectedGroup null,
        // and that null becomes the form's initial group.
        value = selector.retrieveCurrent();
        if (value instanceof GroupCompositeView) {
            selectedGroup = (GroupCompositeView)value;
        }

        value = availableGroupsSelector.retrieveCurrent();
        // A value that is not a List leaves groups empty. Each element is cast to
        // GroupCompositeView outside the try block, so a failed cast propagates out of the method
        // instead of being published.
        if (value instanceof List<?>) {
            List<?> values = (List<?>)value;
            for (Object v : values) {
                groups.add(((GroupCompositeView)v).getGroup());
            }
        }

        List<UserCompositeView> existingUsers = new ArrayList<UserCompositeView>();

        // Gather up all of the existing users
        try {
            // Example: two groups holding 3 and 2 users give 5 entries. A user who belongs to both
            // groups is added twice, because nothing removes duplicates.
            Collection<?> values = groups;

            for (Object object : values) {
                Group g = (Group)object;
                for (User user : g.getUsers()) {
                    existingUsers.add(new UserCompositeView(user));
                }
            }
        } catch (Exception e) {
            // Publishes the failure and returns, so no model or form is built from a partial user
            // list.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            return;
        }

        UserModel model = new UserModel();
        model.setExistingUsers(existingUsers);

        UserForm form = new UserForm(model, groups);

        form.setInitialGroup(selectedGroup);
    }
}
