package com.welvolin.continuity.server.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Seeding a new server database: the built-in accounts take the passwords of their settings. */
public class CreateStandardUsersCommandTest {

    @Test
    public void theAccountsTakeThePasswordsOfTheirSettings() throws Exception {
        System.setProperty("derby.stream.error.file", "target/derby.log");
        // read when the seed's classes load, so set before the first one is made
        System.setProperty("welvolin.sysadmin.password", "system set");
        System.setProperty("welvolin.administrator.password", "administrator set");
        try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:seed;create=true")) {
            new CreateDbCommand().execute(connection);
            assertEquals("system set", password(connection, "SysAdmin"));
            assertEquals("administrator set", password(connection, "Administrator"));
        } finally {
            System.clearProperty("welvolin.sysadmin.password");
            System.clearProperty("welvolin.administrator.password");
        }
    }

    private static String password(Connection connection, String user) throws Exception {
        try (PreparedStatement query = connection.prepareStatement(
                "SELECT a.VALUE FROM L_USER u JOIN L_USER_ATTRIBUTE a ON a.USER_ID = u.ID WHERE u.DN = ? AND a.ATTR_ID = 203")) {
            query.setString(1, user);
            try (ResultSet row = query.executeQuery()) {
                return row.next() ? row.getString(1) : null;
            }
        }
    }
}
