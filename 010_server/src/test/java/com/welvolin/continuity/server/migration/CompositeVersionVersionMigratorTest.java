package com.welvolin.continuity.server.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.jdbc.CreateDbCommand;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The start-up migration on the server's own settings (server-config.xml with its home folder in a temporary folder).
 */
public class CompositeVersionVersionMigratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A version 2 store whose database an earlier start already moved still has its containers moved. */
    @Test
    public void movesTheContainersOfAPartlyMovedVersion2Store() throws Exception {
        File home = tmp.newFolder("home");
        System.setProperty("welvolin.home.dir", home.getPath());
        ServerContinuityConfiguration configuration;
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/welvolin/continuity/server/server-config.xml");
        try {
            configuration = context.getBean(ServerContinuityConfiguration.class);
        } finally {
            context.close();
            System.clearProperty("welvolin.home.dir");
        }
        Connection connection = DriverManager.getConnection(configuration.getDatabaseUrl() + ";user=welvolin;create=true");
        try {
            new CreateDbCommand().execute(connection);
        } finally {
            connection.close();
        }
        File container = new File(home, "server/welvolin/data/user/containers/0/7");
        assertTrue(container.mkdirs());

        new CompositeVersionVersionMigrator(configuration).migrate();

        assertTrue(new File(configuration.getContainersDatabaseDirectory(), "0/7").isDirectory());
        assertFalse(container.exists());
        assertEquals(MigrationConstants.SERVER_STORE_CURRENT_VERSION, configuration.getMetadataValue(MigrationConstants.SERVER_STORE_VERSION_KEY));
    }
}
