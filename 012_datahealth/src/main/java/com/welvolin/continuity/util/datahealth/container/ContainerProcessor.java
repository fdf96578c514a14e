/*
 * Checks one container's stored files against the checkpoint rows in that container's embedded
 * Derby database. process opens the database through ContainerDao and streams each non-deleted
 * checkpoint row to a callback. For each row the callback resolves the versioned file under the
 * container's data directory and tests that it exists, then its size and its MD5 when Config
 * enables them. A failure marks the container invalid, adds a CSV line to a per-container log and
 * posts a FailedFileDetectedEvent. After the last row a ContainerProcessEvent reports the result,
 * and the log and the database are closed even if the scan throws.
 */
package com.welvolin.continuity.util.datahealth.container;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.Constants;
import com.welvolin.continuity.util.datahealth.event.ContainerProcessEvent;
import com.welvolin.continuity.util.datahealth.event.FailedFileDetectedEvent;
import com.welvolin.continuity.util.datahealth.logging.LoggerFactory;
import com.welvolin.continuity.util.datahealth.server.Container;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.google.common.eventbus.EventBus;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.commons.io.FileUtils;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;

public class ContainerProcessor {
    private final static Logger LOG = Logger.getGlobal();

    private final Config config;
    private final EventBus eventBus;

    /**
     * Set only by logFailedFile, on a failure seen while the field is null, and released in
     * process's finally block.
     */
    private Logger containerLogger;

    ContainerProcessor(Config config,
                       EventBus eventBus) {
        this.config = config;
        this.eventBus = eventBus;
    }

    public void process(final Container container) {
        LOG.fine("Processing User: " + container.toShortString() +  "...");

        // Building the DAO only configures the data source; the database is connected when the
        // query runs.
        final ContainerDao containerDao = new ContainerDao(config, container.getId());

        // Resolves to <dataStoreDir>/containers/<id/1000>/<id>/FP/data, e.g. id 12345 gives
        // .../containers/12/12345/FP/data; checkpoint paths are relative to it.
        final File containerDir = ContainerUtils.getContainer(getDatastoreContainersPath(),
                container.getId(), "data");
        try {
        // The callback runs for each row while the query's result set is open, so an exception
        // here ends the query and leaves process through the finally block.
        containerDao.listFileCheckpoints(new FileCheckpointRowHandler() {
            @Override
            public void handleRow(FileCheckpoint fileCheckpoint) {
                File file = new File(containerDir, fileCheckpoint.getFilePath());
                // The checks stop at the first failure, so each checkpoint yields at most one
                // failure event and a missing file is never size- or hash-checked.
                if (!file.exists()) {
                    container.setInvalid(true);
                    logFailedFile(container, fileCheckpoint, file, Constants.FailedFileReason.MISSING);
                    eventBus.post(new FailedFileDetectedEvent(Constants.FailedFileReason.MISSING));
                } else if (config.checkFileSize() && !(FileUtils.sizeOf(file) == fileCheckpoint.getFileSize())) {
                    container.setInvalid(true);
                    logFailedFile(container, fileCheckpoint, file, Constants.FailedFileReason.SIZE);
                    eventBus.post(new FailedFileDetectedEvent(Constants.FailedFileReason.SIZE));
                } else if (config.checkMd5Hash() && !fileCheckpoint.getFileSignature().equals(calculateMd5Sum(file))) {
                    container.setInvalid(true);
                    logFailedFile(container, fileCheckpoint, file, Constants.FailedFileReason.MD5);
                    eventBus.post(new FailedFileDetectedEvent(Constants.FailedFileReason.MD5));
                } else {
                    logPassedFile(file);
                }
            }
        });
        // Carries the invalid flag set by any failure above, and is skipped if the scan throws.
        eventBus.post(new ContainerProcessEvent(container, container.isInvalid()));
        } finally {
            closeContainerLogger();
            containerDao.close();
        }
    }

    /**
     * Hashes the whole file with Guava; on an IOException it logs the error and returns an empty
     * string rather than throwing, so the scan goes on to the next row.
     */
    private String calculateMd5Sum(File file) {
        String md5;
        try {
            md5 = Files.hash(file, Hashing.md5()).toString().toUpperCase();
        } catch (IOException e) {
            LOG.severe("Unable to calculate file's md5sum: " + e.getMessage());
            md5 = "";
        }
        return md5;
    }

    private void closeContainerLogger() {
        LoggerFactory.closeLogger(containerLogger);
    }

    private String getDatastoreContainersPath() {
        return new File(config.getDataStoreDir(), "containers").getAbsolutePath();
    }

    /**
     * Reason text is looked up by key, e.g. "...reason.MISSING" for MISSING, and the eight fields
     * are joined by commas without quoting.
     */
    private void logFailedFile(Container container, FileCheckpoint fileCheckpoint, File file, Constants.FailedFileReason reason) {
        LOG.finest("\tFAILED:\t" + file.getAbsolutePath());
        if (containerLogger == null) {
            containerLogger = initContainerLogger(config, container);
        }

        containerLogger.fine(String.format("%s,%s,%s,%s,%s,%s,%s,%s",
                Msg.getString("msg.container.processing.failed.file.reason." + reason.name()),
                fileCheckpoint.getCheckpointDate(),
                fileCheckpoint.getFolderName(),
                fileCheckpoint.getFileName(),
                fileCheckpoint.getVersion(),
                fileCheckpoint.getFolderId(),
                fileCheckpoint.getFileId(),
                file.getAbsolutePath()));
    }

    private void logPassedFile(File file) {
        LOG.finest("\tPASSED:\t" + file.getAbsolutePath());
    }

    /**
     * The logger is named by the container's Dn and writes to <logsDir>/<id>.csv, and its first
     * record is the header matching logFailedFile's columns. An IOException becomes a
     * RuntimeException that ends the scan.
     */
    private Logger initContainerLogger(Config config, Container container) {
        Logger logger = Logger.getLogger(container.getDn());
        try {
            FileHandler csvFile = new FileHandler(new File(config.getLogsDir(), container.getId() + ".csv").getAbsolutePath());
            csvFile.setFormatter(new SimpleFormatter());
            logger.setLevel(Level.FINE);
            logger.addHandler(csvFile);
            logger.fine("Reason,Checkpoint Date,Folder Name,File Name,Version,FolderID,FileID,Missing File Path");
            return logger;
        } catch (IOException e) {
            throw new RuntimeException("Unable to create container logger ", e);
        }
    }

    /**
     * Use in order: construct, call listFileCheckpoints, then close to shut the database down.
     */
    private static class ContainerDao {
        /**
         * The DELETED filter drops rows with no checkpoint despite the left joins, and the
         * ordering delivers each file's versions together in checkpoint order.
         */
        private final static String QUERY = "select f.ID as FILEID, f.NAME, fs.ID as FOLDERID, fs.path as FOLDERNAME, " +
                "fcp.CHECKPOINTID as CHECKPOINTID, fcp.SIGNATURE, fcp.SIGNATUREHASH, fcp.VERSION, fcp.CREATEDDATE, " +
                "fcp.SIZE " +
                "from FILES f " +
                "left join FOLDERS fs on fs.ID = f.FOLDER " +
                "left join FILECHECKPOINTS fcp on fcp.FILE = f.ID " +
                "where fcp.DELETED = 'N' " +
                "order by f.id,fcp.CHECKPOINTID";

        private EmbeddedDataSource dataSource;

        public ContainerDao(Config dataHealthConfig, Integer containerId) {
            initDataSource(dataHealthConfig, containerId);
        }

        public void listFileCheckpoints(final FileCheckpointRowHandler fileCheckpointRowHandler) {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
            jdbcTemplate.query(QUERY, new RowCallbackHandler() {
                @Override
                public void processRow(ResultSet rs) throws SQLException {
                    // JDBC returns 0 for NULL numeric columns and null for NULL strings and
                    // timestamps.
                    FileCheckpoint fileCheckpoint = new FileCheckpoint(rs.getInt("CHECKPOINTID"),
                            rs.getString("NAME"),
                            rs.getInt("FILEID"),
                            rs.getInt("FOLDERID"),
                            rs.getString("SIGNATURE"),
                            rs.getString("SIGNATUREHASH"),
                            rs.getInt("VERSION"),
                            rs.getString("FOLDERNAME"),
                            rs.getTimestamp("CREATEDDATE"),
                            rs.getLong("SIZE")
                    );
                    fileCheckpointRowHandler.handleRow(fileCheckpoint);
                }
            });
        }

        public void close() {
            try {
                dataSource.setShutdownDatabase("shutdown");
                dataSource.getConnection();
                dataSource = null;
            } catch (SQLException e) {
                // ignored: shutting down the embedded database is reported through an SQLException
            }
        }

        /**
         * With no collection the container path ends in a separator, so the database sits at
         * <hotCopyContainerDbDir>/<id/1000>/<id>/FP/db.
         */
        private void initDataSource(Config config, Integer containerId) {
            File containerDir = ContainerUtils.getContainer(config
                            .getHotCopyContainerDbDir()
                            .getAbsolutePath(),
                    containerId);

            String containerDbLocation = new File(containerDir, "db").getAbsolutePath();

            dataSource = new EmbeddedDataSource();
            dataSource.setDatabaseName(containerDbLocation);
        }
    }
}
