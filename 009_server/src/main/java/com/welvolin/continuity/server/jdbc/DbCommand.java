package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;

/**
 * A database command.
 */
public interface DbCommand
{
    /**
     * Executes the database command.
     *
     * @param conn the connection to update.
     */
    public void execute( Connection conn );

}
