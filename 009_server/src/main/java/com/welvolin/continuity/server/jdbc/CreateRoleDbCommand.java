/*
 * Creates one role from a name and display name through DerbyProcedures.createRole. An
 * SQLException is logged and swallowed, so a batch of seed commands keeps going.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CreateRoleDbCommand extends AbstractDbCommand {
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private String roleName;
    private String displayName;

    public CreateRoleDbCommand( String roleName, String displayName ) {
        this.roleName = roleName;
        this.displayName = displayName;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection ) {
        try
        {
            DerbyProcedures.createRole( connection, roleName, displayName );
        }
        catch ( SQLException e )
        {
            // Only the localized message is logged at error level. The exception itself, with its
            // trace, reaches the log only when debug is enabled.
            log.error( "Unable to create role `" + roleName + "`," + e.getLocalizedMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
    }
}
