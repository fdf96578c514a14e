/*
 * Resets the getting-started wizard for databases that have no REPORT_RECIPIENT table. This
 * happens only when a SYSTEM_SETTINGS table exists and the derby.skip.data.populate property does
 * not skip population. The reset itself is done by DerbyProcedures.resetGettingStarted.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ResetGettingStartedDbCommand extends AbstractDbCommand
{
    private static final String REPORT_RECIPIENT = "REPORT_RECIPIENT";
    private static final String SYSTEM_SETTINGS = "SYSTEM_SETTINGS";

    public void execute( Connection connection )
    {
        try
        {
            // True when the property says to skip, so the block below runs only when the property
            // is unset or is anything other than "true".
            final boolean populateDatbase = Boolean.parseBoolean( System.getProperty( "derby.skip.data.populate" ) );
            if ( !populateDatbase )
            {
                DatabaseMetaData metaData = connection.getMetaData();
                if ( priorToVersion4_5_0( metaData ) )
                {
                    resetGettingStartedWizardIfNecessary( connection, metaData );
                }
            }
        }
        catch ( SQLException e )
        {
            // Unlike the seed commands, this one rethrows a metadata failure, which stops every
            // command the populator would run after it.
            log.error( e );
            throw new RuntimeException( "Unable to reset the getting started wizard.", e );
        }
    }

    private boolean priorToVersion4_5_0( DatabaseMetaData metaData )
    {
        return !doesTableExist( metaData, REPORT_RECIPIENT );
    }


    private void resetGettingStartedWizardIfNecessary( Connection conn, DatabaseMetaData metaData )
    {
        if ( doesTableExist( metaData, SYSTEM_SETTINGS ) )
        {
            DerbyProcedures.resetGettingStarted( conn );
        }
    }
}
