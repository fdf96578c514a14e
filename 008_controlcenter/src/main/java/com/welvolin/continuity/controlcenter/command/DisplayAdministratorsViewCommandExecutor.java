/*
 * Shows group administrators as a user table. It fetches every group from the remote user service,
 * gathers each group's administrators who are neither system administrators nor deleted into a
 * shared users set, and publishes that set in an AdministratorsResult. Both execute variants reset
 * the shared state before calling the base class's execute: one starts with an empty set, the
 * other seeds it with users from the caller. An option panel of type AbstractUserOptionsPanel also
 * receives the fetched groups. Failures are reported as an ExceptionEvent and are not thrown.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshUsersEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.AdministratorsResult;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserTableColumnSpec;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.springframework.context.ApplicationEvent;
import org.springframework.remoting.RemoteLookupFailureException;
import org.springframework.richclient.application.Application;

public class DisplayAdministratorsViewCommandExecutor extends AbstractWorkerActionCommandExecutor {
    private static final String ID = "displayAdministratorsViewCommandExecutor";

    private static final String ERROR01 = ID + ".ERROR01";

    private RemoteUserService service;

    private int[] groups;

    private OptionView optionView;

    private boolean refreshOnly = false;

    private boolean usersProvided = false;

    /**
     * Holds the rows to show. Each execute call clears it, execute(values, refreshOnly) may seed
     * it, and getAllGroups then adds group administrators. This same set object is what the result
     * receives.
     */
    private Set<UserCompositeView> users = new HashSet<UserCompositeView>();

    /**
     * Table columns in display order: role type, full name, user name. The no-arg constructor
     * fills them, and the service constructor reaches that code through this().
     */
    TableColumnSpec[] columnSpec = new TableColumnSpec[3];

    public DisplayAdministratorsViewCommandExecutor() {
        super();
        columnSpec[0] = UserTableColumnSpec.ROLE_TYPE.getColumnSpec();
        columnSpec[1] = UserTableColumnSpec.FULL_NAME.getColumnSpec();
        columnSpec[2] = UserTableColumnSpec.USER_NAME.getColumnSpec();
    }

    public DisplayAdministratorsViewCommandExecutor(final RemoteUserService service) {
        this();
        this.service = service;
    }

    public RemoteUserService getService() {
        return service;
    }

    public void setService(final RemoteUserService service) {
        this.service = service;
    }

    public int[] getGroups() {
        return groups;
    }

    public void setGroups(final int[] groups) {
        this.groups = groups;
    }

    /**
     * Replaces any earlier group array with a one-element array, so setGroup(7) leaves groups as
     * {7}.
     */
    public void setGroup(final int groupId) {
        this.groups = new int[] { groupId };
    }

    public OptionView getOptionView() {
        return optionView;
    }

    public void setOptionView(final OptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void execute() {
        // The users are populated from the groups in executeInWorker.
        users.clear();
        // Both flags are reset so that a plain execute run after execute(values, true) publishes a
        // display event and not a refresh.
        usersProvided = false;
        refreshOnly = false;
        super.execute();
    }

    /**
     * Executes using the provided users collection.
     *
     * @param values
     *            users to show in addition to the group administrators; may
     *            be null.
     * @param refreshOnly
     *            if true a refresh event is published instead of a display
     *            event.
     */
    public void execute(final Collection<User> values, final boolean refreshOnly) {
        users.clear();
        usersProvided = true;
        this.refreshOnly = refreshOnly;
        // A null collection adds no seeded users, and group administrators are still added later.
        if (values != null) {
            for (User user : values) {
                users.add(new UserCompositeView(user));
            }
        }
        super.execute();
    }

    @Override
    protected void executeInWorker() {
        // Without a service no groups can be fetched, so the user sees only the ERROR01 message
        // and no event is published.
        if (service == null) {
            JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil
                    .getMessage(ERROR01), Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(
                    JOptionPane.ERROR_MESSAGE));
        } else {
            try {
                List<Group> values = getAllGroups();
                // Only option panels of this type receive the group list; any other OptionView is
                // handed to the result as it is.
                if (optionView instanceof AbstractUserOptionsPanel) {
                    AbstractUserOptionsPanel view = (AbstractUserOptionsPanel) optionView;
                    view.setGroups(values);
                    view.setShowGroupsPane(false);
                }
                AdministratorsResult result = new AdministratorsResult(ID, users, columnSpec,
                        optionView);
                result.setAdministrators(true);
                ApplicationEvent event = null;
                // refreshOnly chooses the event type: true gives RefreshUsersEvent and false gives
                // DisplayUsersEvent. Both carry the same result.
                if (refreshOnly) {
                    event = new RefreshUsersEvent(result);
                } else {
                    event = new DisplayUsersEvent(result);
                }
                publishEvent(event);
            } catch (Exception e) {
                publishEvent(new ExceptionEvent(e));
                return;
            }
        }
    }

    /**
     * Returns the groups in the service's iteration order and, as a side effect, adds their
     * eligible administrators to users. Callers clear users first, as both execute methods do.
     */
    protected List<Group> getAllGroups() throws Exception {
        List<Group> result = new ArrayList<Group>();
        Collection values = null;
        try {
            values = service.retrieveGroups();
        } catch (RemoteLookupFailureException e) {
            values = service.retrieveGroups();
        }
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            Group group = (Group) iterator.next();
            Set<User> groupAdministrators = group.getAdministrators();
            for (User user : groupAdministrators) {
                // For administrators A (system administrator), B (deleted) and C, only C is added.
                if (!user.isSysAdmin() && !user.isDeleted()) {
                    users.add(new UserCompositeView(user));
                }
            }
            result.add(group);
        }
        return result;
    }

    @Override
    protected void onFinish() {
        // Results are published as events from executeInWorker.
    }
}
