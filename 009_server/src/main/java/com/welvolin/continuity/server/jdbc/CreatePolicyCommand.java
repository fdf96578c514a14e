/*
 * Loads a policy XML resource and copies it to a file with the same name in the system temp
 * directory. It then passes that file's absolute path to DerbyProcedures.createPolicy, together
 * with the policy name, schema id and schema version. The outer finally removes the temp file
 * whether or not the copy or the database call succeeds. I/O and SQL failures are logged and
 * swallowed, while other runtime exceptions propagate to the caller.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.ResourceUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class CreatePolicyCommand extends AbstractDbCommand
{
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private String schemaVersion;
    private String policyFile;
    private String policyName;
    private int schemaId;

    public CreatePolicyCommand( String policyName, int schemaId, String schemaVersion, String policyFile )
    {
        this.policyName = policyName;
        this.schemaVersion = schemaVersion;
        this.policyFile = policyFile;
        this.schemaId = schemaId;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection )
    {
        InputStream is = null;
        OutputStream os = null;

        File file = null;
        try {
            is = ResourceUtil.getResource( policyFile, Locale.getDefault(), CreatePolicyCommand.class );
            file = new File( OperatingSystem.tempDirectory(), policyFile );
            try {
                os = new BufferedOutputStream( new FileOutputStream( file ) );
                IOUtils.copy( is, os );
            }
            finally {
                // Both streams are closed before the database call, and closing the buffered
                // output stream flushes it, so the file is complete when its path is handed over.
                IOUtils.closeQuietly( is );
                IOUtils.closeQuietly( os );
            }

            DerbyProcedures.createPolicy( connection, policyName, schemaId, schemaVersion, file.getAbsolutePath() );
        }
        catch ( IOException e ) {
            log.error( "Unable to create default policy for schema version`" + schemaVersion + "`," + e.getLocalizedMessage(), e );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
        catch ( SQLException e ) {
            log.error( "Unable to create default policy for schema version`" + schemaVersion + "`," + e.getLocalizedMessage(), e );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
        finally {
            // deleteQuietly accepts a null file and ignores deletion errors, so a failure before
            // the file exists cannot hide the exception already being handled.
            FileUtils.deleteQuietly( file );
        }
    }
}
