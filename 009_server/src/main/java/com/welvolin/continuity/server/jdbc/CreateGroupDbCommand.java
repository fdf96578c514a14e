/*
 * Creates a single group with a name, display name and quota by calling
 * DerbyProcedures.createGroup. An SQLException is logged at error level, with its stack trace only
 * at debug level, and is not rethrown.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CreateGroupDbCommand extends AbstractDbCommand {
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private String groupName;
    private String displayName;
    /**
     * Passed through unchanged as a long; CreateDbCommand supplies 1000000000L for its one group.
     */
    private long quota;

    public CreateGroupDbCommand( String groupName, String displayName, long quota )
    {
        this.groupName = groupName;
        this.displayName = displayName;
        this.quota = quota;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection )
    {
        try {
            DerbyProcedures.createGroup( connection, groupName, displayName, quota );
        }
        catch ( SQLException e )
        {
            log.error( "Unable to create group `" + groupName + "`," + e.getLocalizedMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
    }
}
