/*
 * Registers one attribute, with its numeric id, name and display name, through
 * DerbyProcedures.createAttribute. An SQLException is reported and swallowed rather than thrown,
 * so the next command in a batch still runs.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CreateAttributeDbCommand extends AbstractDbCommand {
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private int attributeId;
    private String attributeName;
    private String displayName;

    public CreateAttributeDbCommand( int attributeId, String attributeName, String displayName )
    {
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.displayName = displayName;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection )
    {
        try {
            DerbyProcedures.createAttribute( connection, attributeId, attributeName, displayName );
        }
        catch ( SQLException e ) {
            // Logs getMessage, where the sibling commands log getLocalizedMessage. The exception's
            // stack trace reaches the log only when debug is enabled.
            log.error( "Unable to create attribute `" + attributeName + "`," + e.getMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
    }
}
