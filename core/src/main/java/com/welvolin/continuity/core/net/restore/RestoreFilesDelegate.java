package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.FileDestination;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorOutputStream;
import com.welvolin.continuity.core.util.SpecifiedFileDestination;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.welvolin.util.deltamerge.DeltaMergeLib;
import com.welvolin.util.deltamerge.DeltaMergeLibException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Restores all of a user's backed-up files from the server, as the user, into a new folder named
 * after the user: the latest version of each file (with the deleted files too, if asked), rebuilt
 * from its full version and the deltas after it, along the file's original path; or, as a local
 * restore set, into a {@link ShippableManifest} in that folder for the user's agent to restore.
 * A file that fails is skipped and the restore goes on; a lost server ends it.
 */
public class RestoreFilesDelegate implements Abortable {

    private static final Logger log = Logger.getLogger(RestoreFilesDelegate.class);

    /** The folder named after the user already exists in the folder chosen; nothing is restored. */
    public static class FolderAlreadyExistsException extends IOException {

        private static final long serialVersionUID = 1L;

        public FolderAlreadyExistsException(File folder) {
            super("The folder " + folder + " already exists");
        }
    }

    private final String host;
    private final int port;
    private final Monitor monitor;
    private final BrsClientListener clientListener;
    private final boolean dedupeEnabled;
    private RestoreNotificationListener restoreNotificationListener;
    private String version;
    private volatile boolean aborted;
    private volatile RestoreClient client;
    private volatile FileHandler handler;

    /**
     * @param monitor the progress over the bytes restored, or null
     * @param clientListener told of each request, or null
     * @param dedupeEnabled the server stores the data unencrypted (only compressed)
     */
    public RestoreFilesDelegate(String host, int port, Monitor monitor, BrsClientListener clientListener, boolean dedupeEnabled) {
        this.host = host;
        this.port = port;
        this.monitor = monitor;
        this.clientListener = clientListener;
        this.dedupeEnabled = dedupeEnabled;
    }

    public void setRestoreNotificationListener(RestoreNotificationListener restoreNotificationListener) {
        this.restoreNotificationListener = restoreNotificationListener;
    }

    /** The version of the application restoring, sent with each request as every client sends its own. */
    public void setVersion(String version) {
        this.version = version;
    }

    public void restoreFiles(String username, String password, char[] encryptionKey, File directory, boolean includeDeleted,
            boolean shippable) throws IOException, RequestFailedException, ClientException, ProcessAbortedException {
        File userDir = new File(directory, username);
        if (userDir.exists()) {
            throw new FolderAlreadyExistsException(userDir);
        }
        RestoreClient client = new RestoreClient(host, port, username, password, true, new String[] { host });
        client.setVersion(version);
        this.client = client;
        client.startSession(clientListener);
        File work = new File(userDir, ".restore");
        ShippableManifest manifest = null;
        try {
            CheckPoint latest = latestCheckPoint(client);
            if (latest == null) {
                return;
            }
            List<BackupFileHeader> headers = new ArrayList<BackupFileHeader>();
            // No selection item: every file of the checkpoint.
            client.getRestoreList(Collections.<SelectionItem>emptyList(), null, latest, collect(headers), clientListener, includeDeleted);
            long total = 0;
            for (BackupFileHeader header : headers) {
                total += header.isFile() ? header.getAttributes().filesize : 0;
            }
            if (!work.mkdirs()) {
                throw new IOException("Could not create " + work);
            }
            if (shippable) {
                manifest = ShippableManifest.forWriting(new File(userDir, username + ShippableManifest.EXTENSION), encryptionKey,
                        shortcutMappings(client, latest));
            }
            if (monitor != null) {
                monitor.setTotalBytes(total);
                monitor.setBytesProcessed(0);
                monitor.startMonitoring();
            }
            FileDestination destination = new SpecifiedFileDestination(userDir, false, true);
            for (BackupFileHeader header : headers) {
                checkAborted();
                try {
                    restore(client, header, encryptionKey, work, destination, manifest);
                } catch (RequestFailedException x) {
                    checkAborted();
                    // Only a file that could not be written or rebuilt is skipped.
                    if (!(x.getCause() instanceof IOException) || x.getCause() instanceof ConnectException) {
                        throw x;
                    }
                    skipped(header, x);
                    continue;
                } catch (IOException x) {
                    checkAborted();
                    skipped(header, x);
                    continue;
                }
                if (restoreNotificationListener != null) {
                    restoreNotificationListener.fileSucceeded(header);
                }
            }
            if (manifest != null) {
                manifest.close();
            }
        } finally {
            if (monitor != null) {
                monitor.stopMonitoring();
            }
            FileUtils.deleteQuietly(work);
            try {
                client.endSession(clientListener);
            } catch (Exception x) {
                log.warn("Failed to end the restore session", x);
            }
        }
    }

    /** Stops the restore: the running request and the rebuild of the file. */
    public void abort() {
        aborted = true;
        RestoreClient c = client;
        if (c != null) {
            c.cancel();
        }
        FileHandler h = handler;
        if (h != null) {
            h.abort();
        }
    }

    private void restore(RestoreClient client, BackupFileHeader header, char[] encryptionKey, File work,
            FileDestination destination, ShippableManifest manifest) throws IOException, RequestFailedException, ClientException {
        if (header.isDirectory()) {
            File dir = destination.getDestinationDir(header.getDirectory());
            if (manifest != null) {
                manifest.add(header, null);
            } else if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Could not create " + dir);
            }
            return;
        }
        FileHandler fileHandler = new FileHandler(work, encryptionKey, dedupeEnabled, monitor);
        handler = fileHandler;
        try {
            client.getall(header.getDirectory(), header.getFilename(), header.getVersion().getVersion(), fileHandler, clientListener);
            File result = fileHandler.getResult();
            if (result == null) {
                throw new IOException("The server sent no data for " + header);
            }
            if (manifest != null) {
                manifest.add(header, result);
            } else {
                File file = destination.getDestinationFile(header.getDirectory(), header.getFilename());
                file.getParentFile().mkdirs();
                if (!result.renameTo(file)) {
                    throw new IOException("Could not move the restored file to " + file);
                }
                if (header.getAttributes().modifiedDate != null) {
                    file.setLastModified(header.getAttributes().modifiedDate.getTime());
                }
            }
        } finally {
            handler = null;
            fileHandler.cleanup();
        }
    }

    private void skipped(BackupFileHeader header, Exception x) {
        if (restoreNotificationListener != null) {
            restoreNotificationListener.fileSkipped(header, x);
        } else {
            log.warn("Skipped " + header, x);
        }
    }

    private void checkAborted() throws ProcessAbortedException {
        if (aborted) {
            throw new ProcessAbortedException("Restore cancelled.", this);
        }
    }

    private CheckPoint latestCheckPoint(RestoreClient client) throws RequestFailedException, ClientException {
        final CheckPoint[] latest = new CheckPoint[1];
        client.listCheckPoints(new RecordSetListener<CheckPoint>() {
            public void next(CheckPoint record) {
                if (latest[0] == null || record.getID() > latest[0].getID()) {
                    latest[0] = record;
                }
            }

            public void endOfList() {
            }
        }, clientListener);
        return latest[0];
    }

    private ShortcutMappings shortcutMappings(RestoreClient client, CheckPoint checkpoint) throws RequestFailedException, ClientException {
        final ShortcutMappings[] mappings = new ShortcutMappings[1];
        client.shortcutMappings(checkpoint.getID(), new RecordSetListener<ShortcutMappingsAtCheckpoint>() {
            public void next(ShortcutMappingsAtCheckpoint record) {
                mappings[0] = record.getShortcutMappings();
            }

            public void endOfList() {
            }
        }, clientListener);
        return mappings[0];
    }

    private static RecordSetListener<BackupFileHeader> collect(final List<BackupFileHeader> headers) {
        return new RecordSetListener<BackupFileHeader>() {
            public void next(BackupFileHeader record) {
                headers.add(record);
            }

            public void endOfList() {
            }
        };
    }

    /**
     * Takes the versions of one file into the work folder: the full version (parent version 0)
     * and each delta after it, decrypted (unless the server dedupes) and inflated (if stored
     * compressed); when the set completes, the deltas are merged in turn onto the full version
     * into the result file.
     */
    static class FileHandler extends GetFileHandler implements Abortable {

        private final File work;
        private final char[] encryptionKey;
        private final boolean dedupeEnabled;
        private final Monitor monitor;
        private final List<File> deltas = new ArrayList<File>();
        private File base;
        private File delta;
        private File result;
        private DeltaMergeLib merge;
        private boolean aborted;

        FileHandler(File work, char[] encryptionKey, boolean dedupeEnabled, Monitor monitor) {
            this.work = work;
            this.encryptionKey = encryptionKey;
            this.dedupeEnabled = dedupeEnabled;
            this.monitor = monitor;
        }

        @Override
        public OutputStream getNextStream(BackupFileHeader header) throws IOException {
            File file;
            if (header.getVersion().getParentVersion() == 0) {
                base = file = new File(work, "base");
            } else {
                delta = file = new File(work, "delta." + (deltas.size() + 1));
            }
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            if (header.getAttributes().compressed) {
                out = new InflaterOutputStream(out);
            }
            if (!dedupeEnabled) {
                out = new PBECryptoOutputStream(out, new PBECryptoAttributes(false, Constants.getAlgorithm(), Constants.getKeySize(), encryptionKey));
            }
            return out;
        }

        @Override
        public void complete(BackupFileHeader header) {
            if (delta != null) {
                deltas.add(delta);
                delta = null;
            }
        }

        @Override
        public void complete(String folder, String filename) throws IOException {
            if (base == null) {
                throw new IOException("The server sent no full version of " + folder + "/" + filename);
            }
            File file = new File(work, "result");
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            if (monitor != null) {
                out = new MonitorOutputStream(out, monitor);
            }
            try {
                synchronized (this) {
                    merge = new DeltaMergeLib(deltas.size(), out);
                    if (aborted) {
                        merge.abort();
                    }
                }
                for (File d : deltas) {
                    merge.addDelta(d.getCanonicalPath());
                }
                merge.processBaseFile(base.getCanonicalPath());
                merge.waitToFinish();
            } catch (DeltaMergeLibException x) {
                throw new IOException("Failed to rebuild by merging deltas", x);
            } finally {
                out.close();
            }
            result = file;
        }

        @Override
        public void error(BackupFileHeader header, ERROR error) throws IOException {
            throw new IOException("The server could not send " + (header == null ? "the file" : header.toString()) + ": " + error);
        }

        public synchronized void abort() {
            aborted = true;
            if (merge != null) {
                merge.abort();
            }
        }

        File getResult() {
            return result;
        }

        /** Deletes the versions and any result left in the work folder. */
        void cleanup() {
            for (File file : work.listFiles()) {
                file.delete();
            }
        }
    }
}
