package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.component.EventStatusTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.UserLogSummaryPanel;
import com.welvolin.continuity.controlcenter.event.DisplayUserLogEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLogEditor;
import com.welvolin.continuity.controlcenter.view.user.log.UserLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.UserEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

/** User history: a user's log lists the server's events of that user. */
public class DisplayUsersLogViewCommandExecutorTest {

    private DisplayUsersLogViewCommandExecutor executor(Map<String, Object> answers, List<String> calls) {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        DisplayUsersLogViewCommandExecutor executor = new DisplayUsersLogViewCommandExecutor();
        executor.setService(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        executor.setUserId(10);
        return executor;
    }

    @Test
    public void logOfAUserListsItsEvents() {
        List<String> calls = new ArrayList<String>();
        Map<String, Object> answers = new HashMap<String, Object>();
        User alice = new User(10, "alice");
        new Group(2, "Sales").add(alice);
        answers.put("retrieveUser", alice);
        BackupSessionEvent backup = new BackupSessionEvent();
        backup.setReason(BackupSessionEventReason.SUCCESSFUL);
        answers.put("retrieveEvents", Arrays.asList(backup, new UserEvent()));
        executor(answers, calls).executeInWorker();

        UserLog log = ((DisplayUserLogEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1)).getResult();
        assertEquals(Arrays.asList("retrieveUser", "retrieveEvents"), calls);
        assertEquals("alice", log.getUser().getUser().getUserName());
        assertEquals(2, log.getLogs().size());
        assertTrue(log.getLogs().get(0).getEvent() instanceof BackupSessionEvent);
    }

    /** The detail log of a backup shows only the files that match the typed search (needs a display). */
    @Test
    public void detailLogSearchHidesTheFilesThatDoNotMatch() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Map<String, Object> answers = new HashMap<String, Object>();
        List<FileBackupEvent> files = new ArrayList<FileBackupEvent>();
        for (String path : new String[] { "/data/report.doc", "/data/photo.jpg" }) {
            FileBackupEvent file = new FileBackupEvent();
            file.setFilePath(path);
            files.add(file);
        }
        answers.put("retrieveFileBackupEventsByUser", files);
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ControlCenterTestSupport.register("userService", ControlCenterTestSupport.service(RemoteUserService.class, answers, new ArrayList<String>()));
        User alice = new User(10, "alice");
        new Group(2, "Sales").add(alice);
        BackupSessionEvent backup = new BackupSessionEvent();
        backup.setReason(BackupSessionEventReason.SUCCESSFUL);
        backup.setStatus(EventStatus.SUCCESS);
        SwingUtilities.invokeAndWait(() -> {
            UserDetailLogEditor editor = new UserDetailLogEditor();
            editor.initialize(new UserDetailLog(new UserLogCompositeView(new UserCompositeView(alice), backup)));
            JComponent control = editor.getControl();
            QuickTableFilterField search = ControlCenterTestSupport.components(control, QuickTableFilterField.class).get(0);
            ControlCenterTestSupport.components(search, JTextField.class).get(0).setText("photo");
            assertEquals(1, ControlCenterTestSupport.components(control, SortableTable.class).get(0).getRowCount());
        });
    }

    @Test
    public void aFailingServerIsReportedAsAnException() {
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveUser", new IllegalStateException("no such user"));
        executor(answers, new ArrayList<String>()).executeInWorker();

        Object last = ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1);
        assertEquals("no such user", ((ExceptionEvent) last).getException().getMessage());
    }

    @Test
    public void aLogRowWithoutStatusExportsNoStatusOfTheRowAbove() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        EventStatusTableCellRenderer renderer = new EventStatusTableCellRenderer();
        renderer.getTableCellRendererComponent(new JTable(), EventStatus.FAILED, false, false, 0, 0);
        renderer.getTableCellRendererComponent(new JTable(), null, false, false, 1, 0);
        assertEquals("", renderer.getCSVColumnText());
    }

    /** A refreshed summary of the user's log shows the new figures in place of the old ones. */
    @Test
    public void refreshedSummaryShowsOnlyTheNewFigures() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        UserLogSummaryPanel summary = new UserLogSummaryPanel(1, 0, "2026-12-01", null, "2026-12-01", null);
        summary.update(2, 0, "2026-12-02", null, "2026-12-02", null);

        List<String> texts = new ArrayList<String>();
        for (JLabel label : ControlCenterTestSupport.components(summary, JLabel.class)) {
            texts.add(label.getText());
        }
        assertEquals(10, texts.size());
        assertTrue(texts.toString(), texts.contains("2") && !texts.contains("1"));
    }
}
