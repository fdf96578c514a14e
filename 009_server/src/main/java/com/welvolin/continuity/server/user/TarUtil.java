/*
 * Packs directory trees into tar archives and unpacks server archives into separate database and
 * data directories. Packing walks each source recursively and names entries relative to the
 * source's parent, so the source folder name leads each path. After archiving, it deletes any
 * walked directory that directly holds DBChecksum.xml, DataChecksum.xml or user.xml. Unpacking
 * expects entry paths of the form server/userId/source/... and rejects '..' components, unknown
 * sources and non-numeric user ids. It routes database-related sources to dbDir and all others to
 * dataDir, then returns the server name taken from the first file entry.
 */
package com.welvolin.continuity.server.user;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class TarUtil {

    /**
     * Positions of path components within an entry name; for example srv1/42/db/x gives server
     * srv1, user id 42 and source db.
     */
    private static final int INDEX_SERVER_NAME = 0;

    private static final int INDEX_USER_ID = 1;

    private static final int INDEX_SOURCE = 2;

    private static final String SOURCE_DB = "db";

    private static final String SOURCE_USER_XML = "user.xml";

    private static final String SOURCE_EVENT_XML = "event.xml";

    private static final String SOURCE_DBCHECKSUM_XML = "DBChecksum.xml";

    private static final String SOURCE_TRANSIT = "transit";

    private static final String SOURCE_DATA = "data";

    private static final String SOURCE_METADATA = ".metadata";

    private static final String SOURCE_DATA_CHECKSUM_XML = "DataChecksum.xml";

    private static final String SOURCE_USER_POLICY_ASSOCIATION_XML = "userPolicyAssociation.xml";
    
    private static final String SOURCE_LOGS = "logs";

    private static final String SOURCE_KEYS = "keys";

    /**
     * Whitelist of allowed third path components; validateEntry rejects any other.
     */
    private static final List<String> SOURCES = Arrays.asList(SOURCE_TRANSIT, SOURCE_DB, SOURCE_DATA, SOURCE_METADATA,
                                                              SOURCE_DBCHECKSUM_XML, SOURCE_DATA_CHECKSUM_XML,
                                                              SOURCE_USER_XML, SOURCE_EVENT_XML,
                                                              SOURCE_USER_POLICY_ASSOCIATION_XML,SOURCE_LOGS,SOURCE_KEYS);

    public static void tar(final File archive, final File... sources) {
        FileOutputStream stream = null;
        try {
            // The stream opened here is closed in finally even if tarring fails; an archive path
            // that cannot be opened surfaces as RuntimeException.
            stream = new FileOutputStream(archive);
            tar(stream, sources);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Unable to tar", e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    public static void tar(final OutputStream stream, final File... sources) {
        TarArchiveOutputStream out = null;
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(stream);
            ArchiveStreamFactory archiveStreamFactory = new ArchiveStreamFactory();
            out = (TarArchiveOutputStream) archiveStreamFactory.createArchiveOutputStream(ArchiveStreamFactory.TAR, bufferedOutputStream);

            // STAR big-number mode permits entries beyond the classic octal size limit, and GNU
            // long-file mode permits names longer than 100 characters.
            out.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_STAR);
            out.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);

            for (File file : sources) {
                tar(out, file, file);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to tar", e);
        } catch (ArchiveException e) {
            throw new RuntimeException("Unable to tar", e);
        } finally {
            // Closing the tar stream writes the trailing records and closes the buffered and
            // underlying streams; closeQuietly swallows any error from that.
            IOUtils.closeQuietly(out);
        }
    }

    public static String untar(final File file, final File dbDir, final File dataDir) {
        FileInputStream inputStream = null;
        try {
            // The file stream is closed in finally whatever untar does.
            inputStream = new FileInputStream(file);
            return untar(inputStream, dbDir, dataDir);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Unable to untar", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static String untar(final InputStream inputStream, final File dbDir, final File dataDir) {
        TarArchiveInputStream in = null;

        String server = null;
        try {
            ArchiveStreamFactory archiveStreamFactory = new ArchiveStreamFactory();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            in = (TarArchiveInputStream) archiveStreamFactory.createArchiveInputStream(ArchiveStreamFactory.TAR, bufferedInputStream);

            TarArchiveEntry entry;
            while ((entry = in.getNextTarEntry()) != null) {
                // File entries are fully validated and supply the server name; directory entries
                // receive only the '..' check.
                if (!entry.isDirectory()) {
                    validateEntry(entry.getName());
                    // The first file entry fixes the returned server name, and later entries are
                    // still extracted without changing it; an archive with no file entries returns
                    // null.
                    if (server == null) {
                        server = extractComponent(entry.getName(), INDEX_SERVER_NAME);
                    }
                    File destinationPrefixPath = getDestinationPrefixPath(entry.getName(), dbDir, dataDir);
                    // The full entry name is appended to the chosen prefix, so srv1/42/db/a.dat
                    // lands at dbDir/srv1/42/db/a.dat.
                    File destinationFile = new File(destinationPrefixPath, entry.getName());
                    destinationFile.getParentFile().mkdirs();

                    // Write contents of the entry
                    FileOutputStream fos = new FileOutputStream(destinationFile);
                    // Copies in 1 KiB chunks; read signals the end of the current entry, which
                    // ends the loop.
                    byte[] buffer = new byte[1024];
                    int count;
                    try {

                        while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } else {
                    String[] pathElements = normalizeEntryPath(entry.getName());
                    checkRelativeComponents(entry.getName(), pathElements);
                    // Directory entries with fewer than three components, such as srv1/42/, which
                    // splits into two, are skipped instead of created.
                    if (pathElements.length >= 3) {
                        // create the directory, including empty ones
                        File destinationPrefixPath = getDestinationPrefixPath(entry.getName(), dbDir, dataDir);
                        File destinationFile = new File(destinationPrefixPath, entry.getName());
                        destinationFile.mkdirs();
                    }
                }
            }
        } catch (ArchiveException e) {
            throw new RuntimeException("Error during untarring", e);
        } catch (IOException e) {
            throw new RuntimeException("Error during untarring", e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        return server;
    }

    private static File getDestinationPrefixPath(String entry, File dbDir, File dataDir) {
        // Routing depends only on the third component. db, user.xml, event.xml, DBChecksum.xml and
        // userPolicyAssociation.xml go to dbDir; data, transit, .metadata, logs and keys go to
        // dataDir.
        String source = extractComponent(entry, INDEX_SOURCE);
        if (SOURCE_DB.equals(source) ||
                SOURCE_USER_XML.equals(source) ||
                SOURCE_EVENT_XML.equals(source) ||
                SOURCE_DBCHECKSUM_XML.equals(source) ||
                SOURCE_USER_POLICY_ASSOCIATION_XML.equals(source)) {
            return dbDir;
        }
        return dataDir;
    }

    private static String validateEntry(String entry) throws IOException {
        // Checks run in this order: '..' components, at least three components, a whitelisted
        // source, then an integer user id. IllegalArgumentException, including the
        // NumberFormatException from parseInt, becomes IOException, which untar wraps in
        // RuntimeException.
        String[] components = normalizeEntryPath(entry);
        checkRelativeComponents(entry, components);

        try {
            if (components.length < 3) {
                throw new IllegalArgumentException("Invalid server archive.");
            }
            String serverName = components[INDEX_SERVER_NAME];
            String userId = components[INDEX_USER_ID];
            String source = components[INDEX_SOURCE];
            if (!SOURCES.contains(source)) {
                throw new IllegalArgumentException("Invalid server archive : " +
                        "server = " + serverName + ", user id = " + userId + " , import element = " + source);
            }
            // check for the userId is integer or not , if not an exception will be thrown.
            Integer.parseInt(userId);
            return source;
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    private static void checkRelativeComponents(String entry, String[] components) throws IOException {
        for (String component : components) {
            if ("..".equals(component)) {
                throw new IOException("Invalid server archive entry : " + entry);
            }
        }
    }

    /**
     * The entry must have more than index components; validateEntry ensures three for file
     * entries, and the directory branch checks the length first.
     */
    private static String extractComponent(String entry, int index) {
        String[] components = normalizeEntryPath(entry);
        return components[index];
    }

    private static String[] normalizeEntryPath(final String entry) {
        String entryName = entry;
        // Backslashes become forward slashes so Windows-style entries split the same way; a
        // leading slash produces an empty first component.
        entryName = entryName.replaceAll("\\\\", "/");

        String[] components = entryName.split("/");
        return components;
    }

    private static void tar(final TarArchiveOutputStream archive, final File root, final File file) throws IOException {
        if (file.isFile()) {
            tarEntry(archive, root, file);

        } else {
            File[] files = file.listFiles();
            // listFiles returns null for a directory that cannot be listed, which is turned into
            // IOException.
            if (files == null) {
                throw new IOException("Unable to list " + file.getAbsolutePath());
            }
            // The directory's own entry is written before its children.
            tarEntry(archive, root, file);

            for (File child : files) {
                tar(archive, root, child);
            }
            
            // After its contents are archived, a directory recognised as a container, such as a
            // folder holding user.xml, is deleted from disk together with everything under it.
            if (isContainer(file)) {
                FileUtils.forceDelete(file);
            }
        }

    }

    /**
     * Only direct children are inspected, and any one of the three marker names is enough.
     */
    private static boolean isContainer(final File file) {
        File[] children = file.listFiles();
        for (File child : children) {
            String fileName = child.getName();
            if (fileName.equals(SOURCE_DBCHECKSUM_XML) || fileName.equals(SOURCE_DATA_CHECKSUM_XML) || 
                    fileName.equals(SOURCE_USER_XML)) {
                return true;
            }
        }
        return false;
    }

    private static void tarEntry(final TarArchiveOutputStream archive, final File root, final File file)
            throws IOException {
        String name = file.getAbsolutePath();
        if (root != null) {
            // Names are made relative to the root's parent: with root /x/srv1 and file
            // /x/srv1/42/db, parentName is /x and the name becomes srv1/42/db.
            String parentName = cleanPath(root);
            parentName = parentName.substring(0, parentName.lastIndexOf("/"));
            String fileName = cleanPath(file);
            name = fileName.substring(parentName.length() + 1);
        }
        TarArchiveEntry entry = new TarArchiveEntry(file, name);
        archive.putArchiveEntry(entry);
        try {
            // Only regular files carry content, and directory entries are written as headers
            // alone; closeArchiveEntry runs in every case so the next entry starts cleanly.
            if (file.isFile()) {
                entry.setSize(file.length());
                FileInputStream fis = new FileInputStream(file);
                try {
                    IOUtils.copy(fis, archive);
                } finally {
                    IOUtils.closeQuietly(fis);
                }
            }
        } finally {
            archive.closeArchiveEntry();
        }
    }

    private static String cleanPath(final File parent) {
        // Normalising drops trailing separators and resolves dot segments, and backslashes then
        // become slashes, so the prefix arithmetic in tarEntry also works on Windows paths.
        String name = FilenameUtils.normalizeNoEndSeparator(parent.getAbsolutePath());
        name = name.replaceAll("\\\\", "/");
        return name;
    }

    public static void main(final String[] args) throws Exception {
        // With two or more arguments the first is the archive and the rest are sources; otherwise
        // fixed paths are used.
        if (args.length > 1) {
            File[] sources = new File[args.length - 1];
            for (int i = 1; i < args.length; i++) {
                sources[i - 1] = new File(args[i]);
            }
            TarUtil.tar(new File(args[0]), sources);
            return;
        }
        TarUtil.tar(new File("D:\\small\\sever.tar"), new File("D:\\small\\fa488d60-20ce-414f-95b8-ceffb676e98e-1.dat"));
    }

}
