package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Creates the built-in system administrator first, then the administrator.
 */
public class CreateStandardUsersCommand extends AbstractDbCommand
{
    private static final Logger log = Logger.getLogger( CreateStandardUsersCommand.class );
    private static final DbCommand[] commands = {
            new CreateSystemAdminDbCommand( "SysAdmin", "SysAdmin", "secure" ),
            new CreateAdminDbCommand( "Administrator", "Administrator", "secure" )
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
