/*
 * Installs a policy XML schema. It reads the schema from the class path at packageForSchemaFile
 * plus schemaFile and copies it to a file with the same name in the system temp directory. It then
 * gives that file's absolute path, with the version and namespace, to
 * DerbyProcedures.createPolicySchema. The temp file is deleted afterwards in every case, and I/O
 * and SQL failures are logged rather than rethrown.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class CreatePolicySchemaCommand extends AbstractDbCommand
{
    private static final Logger log = Logger.getLogger( DbCommand.class );

    private String version;
    private String namespace;
    private String schemaFile;
    private String packageForSchemaFile;

    public CreatePolicySchemaCommand( String version, String namespace, String packageForSchemaFile, String schemaFile )
    {
        this.version = version;
        this.namespace = namespace;
        this.schemaFile = schemaFile;
        this.packageForSchemaFile = packageForSchemaFile;
    }

    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection ) {
        OutputStream os = null;
        InputStream is = null;
        File file = null;
        try {
            is = getClass().getClassLoader().getResourceAsStream( packageForSchemaFile + schemaFile );
            file = new File( OperatingSystem.tempDirectory(), schemaFile );
            try {
                os = new BufferedOutputStream( new FileOutputStream( file ) );
                IOUtils.copy( is, os );
            }
            finally {
                // Closing the output stream flushes its buffer, which has to happen before the
                // file path is passed to createPolicySchema below.
                IOUtils.closeQuietly( os );
                IOUtils.closeQuietly( is );
            }

            DerbyProcedures.createPolicySchema( connection, version, namespace, file.getAbsolutePath() );
        }
        catch ( IOException e ) {
            log.error( "Unable to create policy schema version`" + version + "`," + e.getLocalizedMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
        catch ( SQLException e ) {
            log.error( "Unable to create policy schema version`" + version + "`," + e.getLocalizedMessage() );
            if ( log.isDebugEnabled() ) {
                log.debug( e );
            }
        }
        finally {
            FileUtils.deleteQuietly( file );
        }
    }
}
