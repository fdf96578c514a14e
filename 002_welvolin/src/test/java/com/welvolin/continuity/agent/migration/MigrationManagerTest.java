package com.welvolin.continuity.agent.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;
import com.welvolin.continuity.core.util.db.SqlScriptExecutor;

import java.io.File;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/** At start the agent runs the migration scripts newer than the version it last migrated to. */
public class MigrationManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void scriptsNewerThanTheLastMigrationRunOnceAndTheVersionIsRecorded() throws Exception {
        DerbyDataSource dataSource = AgentDatabase.start("migration", new Object[0]);
        PropertiesManager properties = ApplicationContextHolder.getSingleBeanOfType(PropertiesManager.class);
        properties.setProperty(Property.LAST_VERSION_MIGRATED, "9.0");

        MigrationManager manager = manager(dataSource, properties, "9.2");
        assertTrue(manager.migrate());
        assertEquals(0, new JdbcTemplate(dataSource).queryForInt("SELECT COUNT(*) FROM migrated_to_9_1"));
        assertEquals("9.2", properties.getPropertyValue(Property.LAST_VERSION_MIGRATED));

        assertFalse("already at 9.2", manager.migrate());
    }

    @Test
    public void versionsCompareByNumberAndAFailedScriptIsNotRecordedAsMigrated() throws Exception {
        DerbyDataSource dataSource = AgentDatabase.start("failedmigration", new Object[0]);
        PropertiesManager properties = ApplicationContextHolder.getSingleBeanOfType(PropertiesManager.class);
        SqlScriptExecutor failing = new SqlScriptExecutor() {
            public void execute(File script) throws SQLException {
                throw new SQLException("script fails");
            }
        };
        properties.setProperty(Property.LAST_VERSION_MIGRATED, "10.0");
        assertTrue("9.1 is older than 10.0, so no script runs", manager(dataSource, properties, "10.1", failing).migrate());

        properties.setProperty(Property.LAST_VERSION_MIGRATED, "9.0");
        try {
            manager(dataSource, properties, "9.2", failing).migrate();
            fail("the failed 9.1 script stops the migration");
        } catch (RuntimeException expected) {
        }
        assertEquals("9.0", properties.getPropertyValue(Property.LAST_VERSION_MIGRATED));
    }

    private MigrationManager manager(DerbyDataSource dataSource, PropertiesManager properties, String version) {
        return manager(dataSource, properties, version, new SqlScriptExecutor());
    }

    private MigrationManager manager(DerbyDataSource dataSource, PropertiesManager properties, String version,
            SqlScriptExecutor executor) {
        String dir = folder.getRoot().getPath();
        executor.setDataSource(dataSource);
        DatabaseMigrator migrator = new DatabaseMigrator();
        migrator.setMigrationResourceManager(new MigrationResourceManager());
        migrator.setScriptExecutor(executor);
        MigrationManager manager = new MigrationManager();
        manager.setDatabaseMigrator(migrator);
        manager.setPropertiesManager(properties);
        manager.setDataSource(dataSource);
        manager.setTransactionManager(new DataSourceTransactionManager(dataSource));
        manager.setAgentContinuityConfiguration(new AgentContinuityConfiguration(version, "1", dir, dir, dir, dir, dir,
                dir, dir, dir + File.separator + "store", dir));
        return manager;
    }
}
