/*
 * Creates one administrator account by passing the user name, display name and password given at
 * construction to DerbyProcedures.createAdministrator. An SQLException is logged and swallowed, so
 * a caller running a list of commands carries on past a failed creation.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CreateAdminDbCommand extends AbstractDbCommand {
    /**
     * Logs under the DbCommand category, and this static field hides the per-class instance logger
     * inherited from AbstractDbCommand.
     */
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private String userName;
    private String displayName;
    private String password;

    public CreateAdminDbCommand( String userName, String displayName, String password ) {
        this.userName = userName;
        this.displayName = displayName;
        this.password = password;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection ) {
        try {
            DerbyProcedures.createAdministrator( connection, userName, displayName, password );
        }
        catch ( SQLException e ) {
            log.error( "Unable to create administrator `" + userName + "`," + e.getLocalizedMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
    }
}
