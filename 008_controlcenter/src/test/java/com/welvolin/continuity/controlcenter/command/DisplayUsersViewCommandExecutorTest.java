package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.jidesoft.grid.HierarchicalTable;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.component.LogPanel;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.user.UsersEditor;
import com.welvolin.continuity.controlcenter.view.user.UserLogOptionsPanel;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.component.BackupStatusTableCellRenderer;
import com.welvolin.continuity.controlcenter.event.DisplayUsersEvent;
import com.welvolin.continuity.controlcenter.view.user.AdministratorsResult;
import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UsersResult;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Users and administrators: the views show the server's groups and their users; a selected user's row opens
 * the panel of that user's last backups (its Backup log, Detail log and Summary report; needs a display). */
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

    @Test
    public void selectingAUsersRowShowsTheirLastBackups() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveActiveGroups", Arrays.asList(group("Sales", new User(3, "alice"))));
        answers.put("retrieveLastBackups", Collections.emptyList());
        RemoteUserService service = ControlCenterTestSupport.service(RemoteUserService.class, answers, calls);
        // as in the console's context: the panel's Backup log link needs the user service and the log view
        ControlCenterTestSupport.register("userService", service);
        ((DefaultApplicationServices) Application.services()).setServices(Collections.<Object>singletonList(new UserLogOptionsPanel(service)));
        DisplayUsersViewCommandExecutor executor = new DisplayUsersViewCommandExecutor(service);
        executor.setOptionView(new OptionView() {
            public String getId() {
                return "userOptionsPanel";
            }

            protected JComponent createControl() {
                return this;
            }

            public void refresh() {
            }

            public void onNewObject(Object object) {
            }

            public void onDeleteObject(Object object) {
            }

            public void onReplaceObject(Object oldObject, Object newObject) {
            }
        });
        executor.executeInWorker();
        final UsersResult result = ((DisplayUsersEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1)).getResult();
        final UsersEditor editor = new UsersEditor();
        editor.setService(service);
        final HierarchicalTable[] table = new HierarchicalTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.initialize(result);
                table[0] = ControlCenterTestSupport.components(editor.getContentControl(), HierarchicalTable.class).get(0);
                table[0].setRowSelectionInterval(0, 0);
            }
        });
        assertTrue(table[0].isExpanded(0));
        assertEquals(1, ControlCenterTestSupport.components(table[0], LogPanel.class).size());
        // the expanded row's cells are painted within the base row height above its panel, which the table still holds
        table[0].doLayout();
        Rectangle cell = table[0].getCellRect(0, 0, false);
        LogPanel panel = ControlCenterTestSupport.components(table[0], LogPanel.class).get(0);
        assertTrue(cell.height > 0 && cell.y + cell.height <= panel.getY());
        assertTrue(panel.getHeight() > 0 && panel.getY() + panel.getHeight() <= table[0].getPreferredSize().height);
        assertEquals(Arrays.asList("retrieveActiveGroups", "retrieveLastBackups"), calls);
    }

    @Test
    public void aUsersRowWhoseLastBackupsCannotBeReadSaysSo() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        RemoteUserService service = ControlCenterTestSupport.service(RemoteUserService.class, new HashMap<String, Object>(), calls);
        ControlCenterTestSupport.register("userService", service);
        ((DefaultApplicationServices) Application.services()).setServices(Collections.<Object>singletonList(new UserLogOptionsPanel(service)));
        // as UsersEditor builds the row's panel when retrieving the last backups fails
        LogPanel panel = new LogPanel(new IllegalStateException("server down"), 10, 0);
        assertEquals("The log could not be read.", ControlCenterTestSupport.components(panel, JLabel.class).get(0).getText());
    }

    @Test
    public void lastBackupTooltipNamesTheStatusAndReasonOfItsOwnRow() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        BackupStatusTableCellRenderer renderer = new BackupStatusTableCellRenderer();
        BackupStatusCompositeView failed = new BackupStatusCompositeView();
        failed.setStatus(EventStatus.FAILED);
        failed.setReason(BackupSessionEventReason.CONNECTION_LOST);
        renderer.getTableCellRendererComponent(new JTable(), failed, false, false, 0, 0);
        assertEquals("Failed : Connection lost", renderer.getToolTipText());
        renderer.getTableCellRendererComponent(new JTable(), new BackupStatusCompositeView(), false, false, 1, 0);
        assertNull(renderer.getToolTipText());
    }
}
