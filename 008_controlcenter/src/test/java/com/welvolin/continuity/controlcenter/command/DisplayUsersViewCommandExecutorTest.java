package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.view.user.AdministratorsResult;
import com.welvolin.continuity.controlcenter.view.user.UsersResult;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

/** C3 users and C6 administrators: the views show the server's groups and their users. */
public class DisplayUsersViewCommandExecutorTest {

    private final List<String> calls = new ArrayList<String>();

    private Group group(String name, User... users) {
        Group group = new Group(2, name);
        for (User user : users) {
            group.add(user);
        }
        return group;
    }

    @Test
    public void usersViewShowsTheActiveGroupsUsersButNotTheDeletedOnesNorTheApplicationGroup() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        User alice = new User(10, "alice");
        User gone = new User(11, "gone");
        gone.setDeleted(true);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveActiveGroups", Arrays.asList(group("Sales", alice, gone), group("APPLICATION", new User(12, "app"))));
        new DisplayUsersViewCommandExecutor(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls)).executeInWorker();

        UsersResult result = ((DisplayUsersEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1)).getResult();
        assertEquals(Arrays.asList("retrieveActiveGroups"), calls);
        assertEquals(1, result.getUsers().size());
        assertEquals("alice", result.getUsers().get(0).getUser().getUserName());
        assertEquals(1, result.getGroups().size());
    }

    @Test
    public void administratorsViewShowsTheAdministratorsOfAllGroups() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        User admin = new User(20, "boss");
        admin.setAdministrator(true);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveGroups", Arrays.asList(group("Sales", admin, new User(21, "clerk"))));
        new DisplayAdministratorsViewCommandExecutor(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls)).executeInWorker();

        UsersResult result = ((DisplayUsersEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1)).getResult();
        assertTrue(result instanceof AdministratorsResult);
        assertEquals(1, result.getUsers().size());
        assertEquals("boss", result.getUsers().get(0).getUser().getUserName());
    }
}
