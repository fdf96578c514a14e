/*
 * Runs a caller-supplied list of DbCommand objects in list order on one connection, logging each
 * command's qualified class name before executing it. An exception thrown by any command
 * propagates out of populate and skips the commands after it.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.common.util.spring.jdbc.DatabasePopulator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

/**
 * The database populator for the server.  Accepts a list of database commands
 * to execute.
 */
public class ServerDatabasePopulator implements DatabasePopulator
{
    private final static Logger log = Logger.getLogger( ServerDatabasePopulator.class );

    private List<DbCommand> dbCommands;


    public ServerDatabasePopulator( final List<DbCommand> dbCommands )
    {
        this.dbCommands = new ArrayList<DbCommand>();
        // A null list fails here with IllegalArgumentException. An empty list is accepted, and
        // populate then does nothing.
        Assert.notNull( dbCommands, "The db commands must be specified." );
        this.dbCommands = dbCommands;
    }

    /**
     * {@inheritDoc}
     */
    public void populate( Connection connection )
    {
        for ( DbCommand dbCommand : dbCommands )
        {
            log.info( String.format( "Executing database command '%s'", ClassUtils.getQualifiedName( dbCommand.getClass() ) ) );

            dbCommand.execute( connection );
        }
    }
}
