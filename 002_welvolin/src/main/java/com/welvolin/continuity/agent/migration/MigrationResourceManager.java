/*
 * Collects the SQL migration scripts bundled on the classpath whose version is later than a given
 * one, copies each to a file under the system temp directory, and returns them keyed by version.
 * listMigrationFiles finds the resources and getMigrationVersion derives each version from its
 * file name. shouldPerformMigration filters them, and createTempFileForResource writes each kept
 * resource to disk so a file-based executor can run it. Any failure while gathering is rethrown as
 * a ClientException, so callers get either the full map or no map.
 */
package com.welvolin.continuity.agent.migration;

import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Manages Migration Resources
 * <br>
 * Retrieves migration scripts for agent upgrades from earlier
 * versions.
 */
public class MigrationResourceManager {

    /**
     *
     * @param lastMigratedVersion last version migrated
     * @return Map of Migration Scripts for version upgrades
     */
    public Map<String, File> retrieveDatabaseMigrationScripts(String lastMigratedVersion) {

        // Keys sort by version, as ProductVersion orders them: "2.9" sorts before "2.10". Two
        // resources with the same version leave only the later one.
        TreeMap<String, File> files = new TreeMap<String, File>(new Comparator<String>() {
            public int compare(String a, String b) {
                return new ProductVersion(a).compareTo(new ProductVersion(b));
            }
        });

        try {
            Resource[] resources = listMigrationFiles();
            for (Resource resource : resources) {
                String migrationFileVersion = getMigrationVersion(resource);

                // Resources whose version does not pass the filter are skipped and never copied to
                // disk.
                if (shouldPerformMigration(migrationFileVersion, lastMigratedVersion)) {
                    files.put(migrationFileVersion, createTempFileForResource(resource));
                }
            }
        } catch (Exception e) {
            throw new ClientException("Unable to retrieve migration files", e);
        }

        return files;
    }

    private File createTempFileForResource(Resource resource) {

        InputStream is = null;
        OutputStream os = null;
        File tempFile = null;

        try {
            is = resource.getInputStream();
            File tempDirectory = OperatingSystem.tempDirectory();

            // Each copy gets a subdirectory named after the current time in milliseconds, so
            // copies from separate runs land apart; copies made within the same millisecond share
            // one directory.
            tempDirectory = new File(tempDirectory, new Date().getTime() + "");
            if (!tempDirectory.exists()) {
                tempDirectory.mkdirs();
            }

            // The copy keeps the resource's own file name, such as migration-2.6.sql, inside that
            // directory.
            tempFile = new File(tempDirectory, resource.getFilename());
            os = new FileOutputStream(tempFile);
            int len;
            byte[] buf = new byte[1024];

            // Copies in 1024-byte chunks until read signals end of stream with -1.
            while ((len = is.read(buf)) > 0) { // Read from input stream
                os.write(buf, 0, len); // Write to output stream
            }
            return tempFile;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Close failures are ignored, so they do not replace the returned file or the
            // exception already being thrown.
            try {
                is.close();
                os.close();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    private boolean shouldPerformMigration(String migrationFileVersion, String lastMigratedVersion) {
        try {
            // Dots are removed and the rest must parse as a double: "2.6" becomes "26" and passes,
            // while a name that fails to parse, such as "2.6-beta", gives false.
            String testIsNumber = StringUtils.remove(migrationFileVersion, '.');
            Double.parseDouble(testIsNumber);
        } catch (NumberFormatException e) {
            return false;
        }

        // The comparison is by dot-separated parts as numbers, as MigrationManager compares the
        // versions. "2.6" is later than "2.5", and "10.0" is later than "9.0".
        if (new ProductVersion(migrationFileVersion).isLater(new ProductVersion(lastMigratedVersion))) {
            return true;
        }

        return false;
    }

    private String getMigrationVersion(Resource resource) {
        // stripStart and stripEnd remove any of the listed characters rather than an exact prefix
        // or suffix: "migration-2.6.sql" loses the leading run of m, i, g, r, a, t, o, n and - and
        // the trailing run of ., s, q and l, leaving "2.6".
        return StringUtils.stripEnd(StringUtils.stripStart(resource.getFilename(), "migration-"), ".sql");
    }

    private Resource[] listMigrationFiles() {
        PathMatchingResourcePatternResolver resourceResolver = new PathMatchingResourcePatternResolver();
        try {
            // classpath*: searches every classpath root, so scripts under this package path in any
            // jar or directory are found.
            return resourceResolver.getResources("classpath*:/com/welvolin/continuity/agent/bootstrap/migration-*.sql");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
