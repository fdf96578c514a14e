package com.welvolin.continuity.agent.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.daox.ReportFilesPLDaoX;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.RetryStore;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.factory.CheckpointPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.MaxCheckpointIDDaoFactory;
import com.welvolin.continuity.agent.dao.factory.PathPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.PathSelectedUpdatePLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.core.util.db.SqlScriptExecutor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The agent's local database as setup creates it (the bootstrap scripts) and the DAOs the jobs
 * read and write it with.
 */
public class LocalDatabaseTest {

    private static DerbyDataSource dataSource;

    @BeforeClass
    public static void createDatabase() throws Exception {
        System.setProperty("derby.stream.error.file", "target/derby-test.log");
        dataSource = new DerbyDataSource();
        dataSource.setDatabaseUrl("jdbc:derby:memory:agenttest");
        dataSource.setCreateDatabaseIfNoneExists(true);
        dataSource.afterPropertiesSet();
        StaticApplicationContext context = new StaticApplicationContext();
        context.getBeanFactory().registerSingleton("dataSource", dataSource);
        context.refresh();
        ApplicationContextHolder.setApplicationContext(context);
        SqlScriptExecutor executor = new SqlScriptExecutor();
        executor.setDataSource(dataSource);
        for (String script : new String[] {"agent.sql", "scheduler.sql", "indexes.sql", "data.sql"}) {
            executor.execute(LocalDatabaseTest.class.getResourceAsStream("/com/welvolin/continuity/agent/bootstrap/" + script));
        }
    }

    @AfterClass
    public static void dropDatabase() {
        ResourceManager.shutdown();
        ApplicationContextHolder.setApplicationContext(null);
    }

    @Test
    public void checkpointsTakeTheirIdsAndTheLatestProcessedAwaitsTransfer() throws Exception {
        for (long id = 1001; id <= 1003; id++) {
            CheckpointPL checkpoint = new CheckpointPL();
            checkpoint.setId(id);
            checkpoint.setTimestamp(id * 1000);
            checkpoint.setState(id == 1003 ? CheckpointState.TRANSFERRED.getId() : CheckpointState.PROCESSED.getId());
            CheckpointPLDaoFactory.create().insert(checkpoint);
        }
        assertEquals(1002, CheckpointPLDaoFactory.create(DAOConnectionManager.getConnection()).findLatestCheckpointAwaitingTransfer().getId());
        assertEquals(1003, MaxCheckpointIDDaoFactory.create().execute().getMaxID());
        assertEquals(2, CheckpointPLDaoFactory.create().findWhereState(CheckpointState.PROCESSED.getId()).length);
    }

    @Test
    public void lastSessionIsTheNewestOfItsTypeAndStatus() throws Exception {
        int[][] sessions = {{1, 1}, {2, 1}, {1, 2}, {3, 1}};
        for (int[] s : sessions) {
            ReportSessionPL session = new ReportSessionPL();
            session.setStatus(s[0]);
            session.setSessionType(s[1]);
            session.setStartTime(System.currentTimeMillis());
            assertTrue(ReportSessionPLDaoFactory.create().insert(session).getId() > 0);
        }
        assertEquals(3, ReportSessionPLDaoFactory.create().findLastBySessionType(1).getStatus());
        ReportSessionPL lastCompleted = ReportSessionPLDaoFactory.create().findLastByStatusAndSessionType(1, 1);
        assertEquals(1, lastCompleted.getId());
        assertTrue(lastCompleted.isReasonNull());
        assertNull(ReportSessionPLDaoFactory.create().findLastByStatusAndSessionType(2, 2));
    }

    @Test
    public void pathsAreFoundByPathAndAllAreSelectedAtOnce() throws Exception {
        PathPL path = new PathPL();
        path.setPath("/home/user/a.txt");
        path.setSelected(false);
        path.setDeleted(false);
        path.setType(1);
        path.setLastModified(42L);
        long id = PathPLDaoFactory.create().insert(path).getId();
        PathPL found = PathPLDaoFactory.create().findWherePathAndDeleted("/home/user/a.txt", false);
        assertEquals(id, found.getId());
        assertEquals(42L, found.getLastModified());
        assertFalse(found.isPathModified());
        assertEquals(1, PathSelectedUpdatePLDaoFactory.create().execute(true));
        assertTrue(PathPLDaoFactory.create().findByPrimaryKey(id).isSelected());
    }

    @Test
    public void reportFilesOfACheckpointAreReadToTheEndAndTheirConnectionIsClosed() throws Exception {
        new JdbcTemplate(dataSource).update("INSERT INTO report_files (id_report_checkpoint, status, path) VALUES (?, ?, ?)",
                7L, FileBackupStatus.FAILED.getId(), "/home/user/a.txt");
        final Connection[] used = new Connection[1];
        ResultSetIterator<ReportFilesPL> files = new ReportFilesPLDaoX() {
            @Override
            public ReportFilesPL create(ResultSet rs) {
                try {
                    used[0] = rs.getStatement().getConnection();
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
                return super.create(rs);
            }
        }.findByReportCheckpointAndStatus(7L, FileBackupStatus.FAILED, FileBackupStatus.ERROR);
        assertEquals("/home/user/a.txt", files.next().getPath());
        assertFalse(files.hasNext());
        assertTrue(used[0].isClosed());
    }

    @Test(expected = PathPLDaoException.class)
    public void anInsertWithNothingSetIsRefused() throws Exception {
        PathPLDaoFactory.create().insert(new PathPL());
    }

    @Test
    public void retriesStopAtTheLimit() {
        RetryStore<String> store = new RetryStore<String>(2);
        assertTrue(store.retry("a"));
        assertTrue(store.retry("a"));
        assertFalse(store.retry("a"));
        assertEquals(2, store.getRetryCount("a"));
        assertEquals("a", store.next());
        assertFalse(store.hasNext());
        store.remove("a");
        assertEquals(0, store.getRetryCount("a"));
    }
}
