package com.welvolin.continuity.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.backup.report.BackupReportModel;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.report.AgentReport;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.ui.model.ReportSQL;
import com.welvolin.continuity.agent.ui.model.ResultSetTableModel;
import com.welvolin.continuity.common.company.ParameterizedResourceBundle;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.sun.rowset.JdbcRowSetImpl;

/** A backup session recorded in the local database is shown as the Jasper backup report. */
public class BackupReportTest {

    private static JdbcTemplate jdbc;

    @BeforeClass
    public static void start() throws Exception {
        jdbc = new JdbcTemplate(AgentDatabase.start("reports", new Object[0]));
        ((GenericApplicationContext) ApplicationContextHolder.getApplicationContext()).getBeanFactory()
                .registerSingleton("resourceBundle", new ParameterizedResourceBundle());
    }

    @AfterClass
    public static void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aBackupSessionWithItsFilesFillsTheBackupReport() throws Exception {
        jdbc.update("INSERT INTO report_session (id, status, reason, start_time, end_time, session_type) VALUES (1, 1, 0, 1000, 61000, ?)",
                SessionType.BACKUP.getId());
        jdbc.update("INSERT INTO report_checkpoint (id, id_session, timestamp) VALUES (1, 1, 1000)");
        jdbc.update("INSERT INTO report_files (id_report_checkpoint, status, reason, path, size, backup_size, new_file) VALUES (1, 1, 0, '/home/a.txt', 2048, 1024, true)");

        ReportSessionData[] sessions = ReportManager.buildReportSessionData(SessionType.BACKUP);
        assertEquals(1, sessions.length);
        BackupReportModel model = new BackupReportModel();
        model.load(sessions[0]);
        assertEquals(1, model.getRowCount());
        assertNotNull("a report with pages", ZoomReportViewer.generateReport(model, AgentReport.BACKUP));
    }

    @Test
    public void aSearchOfOnlySpacesListsAllTheSessionsFiles() throws Exception {
        jdbc.update("INSERT INTO report_checkpoint (id, id_session, timestamp) VALUES (2, 2, 1000)");
        jdbc.update("INSERT INTO report_files (id_report_checkpoint, status, reason, path, size, backup_size, new_file) VALUES (2, 1, 0, '/home/b.txt', 10, 10, true)");
        // as the report view asks: a blank search adds no path condition to the query
        ResultSetTableModel model = new ResultSetTableModel(new JdbcRowSetImpl(ResourceManager.getConnection()));
        model.filter(ReportSQL.generateQuery(false, false, false), 2L, null, null, "  ");
        assertEquals(1, model.getRowCount());
    }

    @Test
    public void aChosenReasonNarrowsTheFileListing() throws Exception {
        jdbc.update("INSERT INTO report_session (id, status, reason, start_time, end_time, session_type) VALUES (3, 2, 0, 1000, 61000, ?)",
                SessionType.BACKUP.getId());
        jdbc.update("INSERT INTO report_checkpoint (id, id_session, timestamp) VALUES (3, 3, 1000)");
        jdbc.update("INSERT INTO report_files (id_report_checkpoint, status, reason, path, size, backup_size, new_file) VALUES (3, 2, 21, '/home/locked.txt', 10, 0, false)");
        jdbc.update("INSERT INTO report_files (id_report_checkpoint, status, reason, path, size, backup_size, new_file) VALUES (3, 2, 22, '/home/missing.txt', 10, 0, false)");
        final ReportView view;
        try {
            view = new ReportView(ReportManager.buildReportSessionData(new ReportSessionPLPk(3)));
        } finally {
            // the other test counts the backup sessions
            jdbc.update("DELETE FROM report_session WHERE id = 3");
        }
        // as the user does in View detail: status Failed, reason "File is locked", Search
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) field(view, "cbStatus")).setSelectedItem(FileBackupStatus.FAILED);
            ((JComboBox<?>) field(view, "cbReason")).setSelectedIndex(1);
            ((JButton) field(view, "btnSearch")).doClick();
        });
        for (int i = 0; i < 100 && view.getTableModel().getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, view.getTableModel().getRowCount());
        assertEquals("locked.txt", view.getTableModel().getValueAt(0, 2));
    }

    @Test
    public void aViewBuiltBeforeItsReportHasItsColumns() {
        assertEquals(7, ((JTable) field(new ReportView(), "reportTable")).getColumnCount());
    }

    private static Object field(ReportView view, String name) {
        try {
            Field field = ReportView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
