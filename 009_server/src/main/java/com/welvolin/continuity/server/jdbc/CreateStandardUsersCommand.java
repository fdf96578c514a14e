package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Creates the built-in system administrator first, then the administrator.
 */
public class CreateStandardUsersCommand extends AbstractDbCommand
{
    private static final Logger log = Logger.getLogger( CreateStandardUsersCommand.class );
    /**
     * System properties that set the two accounts' passwords, read once when this class loads. Both default to
     * "secure", the administrator's documented first login; the system administrator's is also the one that
     * consolidated reports log in to the listed servers with.
     */
    public static final String SYSADMIN_PASSWORD = "welvolin.sysadmin.password";
    public static final String ADMINISTRATOR_PASSWORD = "welvolin.administrator.password";
    public static final String DEFAULT_PASSWORD = "secure";
    private static final DbCommand[] commands = {
            new CreateSystemAdminDbCommand( "SysAdmin", "SysAdmin", System.getProperty( SYSADMIN_PASSWORD, DEFAULT_PASSWORD ) ),
            new CreateAdminDbCommand( "Administrator", "Administrator", System.getProperty( ADMINISTRATOR_PASSWORD, DEFAULT_PASSWORD ) )
    };

    public void execute( Connection connection ) {
        log.info( "Creating Standard Users");
        // This local is true when derby.skip.data.populate is "true". Users are created only when
        // it is false, which includes an unset property.
        final boolean populateDatabase = Boolean.parseBoolean( System.getProperty( "derby.skip.data.populate" ) );
        if ( !populateDatabase) {
            for ( DbCommand command : commands ) {
                command.execute(connection);
            }
        }
        log.info( "Completed Standard Users");
    }
}
