package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoInputStream;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * A local restore set: a user's restored files in a folder, to be shipped on a disk and restored
 * by the user's agent. The manifest file names the shortcut folders and the header of each folder
 * and file; the data of the n-th entry is the file "n.dat" beside it. The manifest and the data
 * are encrypted with the user's key as the backed-up data is, so only the user's agent reads them.
 */
public class ShippableManifest implements Iterable<ShippableManifest.Entry>, Closeable {

    /** The manifest's file name extension (the agent's file chooser shows "mf" files). */
    public static final String EXTENSION = ".mf";

    private final File manifestFile;
    private final char[] passphrase;
    private final ShortcutMappings shortcutMappings;
    private final List<Entry> entries;
    private final Map<String, Entry> files = new HashMap<String, Entry>();
    private boolean writing;

    private ShippableManifest(File manifestFile, char[] passphrase, ShortcutMappings shortcutMappings, List<Entry> entries,
            boolean writing) {
        this.manifestFile = manifestFile;
        this.passphrase = passphrase.clone();
        this.shortcutMappings = shortcutMappings;
        this.entries = entries;
        this.writing = writing;
        for (Entry entry : entries) {
            files.put(key(entry.fileHeader.getDirectory(), entry.fileHeader.getFilename()), entry);
        }
    }

    /**
     * Opens a manifest written by {@link #forWriting}; a missing or unreadable manifest, or a wrong
     * key, fails with an {@link UncheckedIOException}.
     */
    @SuppressWarnings("unchecked")
    public static ShippableManifest forReading(File manifestFile, char[] passphrase) {
        ObjectInputStream in = null;
        FileInputStream file = null;
        try {
            file = new FileInputStream(manifestFile);
            in = new ObjectInputStream(decrypt(file, passphrase));
            ShortcutMappings mappings = (ShortcutMappings) in.readObject();
            List<Entry> entries = (List<Entry>) in.readObject();
            return new ShippableManifest(manifestFile, passphrase, mappings, entries, false);
        } catch (IOException x) {
            throw new UncheckedIOException("Invalid restore manifest " + manifestFile, x);
        } catch (ClassNotFoundException x) {
            throw new UncheckedIOException("Invalid restore manifest " + manifestFile, new IOException(x));
        } catch (RuntimeException x) {
            throw new UncheckedIOException("Invalid restore manifest " + manifestFile, new IOException(x));
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(file);
        }
    }

    /**
     * Starts a restore set whose manifest is written to the file given on {@link #close()}.
     */
    public static ShippableManifest forWriting(File manifestFile, char[] passphrase, ShortcutMappings shortcutMappings) {
        return new ShippableManifest(manifestFile, passphrase, shortcutMappings, new ArrayList<Entry>(), true);
    }

    public ShortcutMappings getShortcutMappings() {
        return shortcutMappings;
    }

    /** The folders and files in the order they were added. */
    public Iterator<Entry> iterator() {
        return Collections.unmodifiableList(entries).iterator();
    }

    /**
     * Adds a folder (restored null) or a file with its restored content.
     */
    public void add(BackupFileHeader fileHeader, File restored) throws IOException {
        Entry entry = new Entry(fileHeader, restored == null ? null : (entries.size() + 1) + ".dat");
        if (restored != null) {
            InputStream in = new FileInputStream(restored);
            OutputStream out = null;
            try {
                out = new PBECryptoOutputStream(new BufferedOutputStream(new FileOutputStream(dataFile(entry))), attributes(true, passphrase));
                IOUtils.copyLarge(in, out);
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        }
        entries.add(entry);
        files.put(key(fileHeader.getDirectory(), fileHeader.getFilename()), entry);
    }

    /**
     * The restored content of a file of the set (the agent's restore expects the exceptions of
     * reading serialized data).
     */
    public ShippableInputStream getInputStreamFor(String directory, String filename) throws IOException, ClassNotFoundException {
        Entry entry = files.get(key(directory, filename));
        if (entry == null || entry.dataFile == null) {
            throw new FileNotFoundException(directory + "/" + filename + " is not in the restore set " + manifestFile);
        }
        return new ShippableInputStream(decrypt(new FileInputStream(dataFile(entry)), passphrase), entry.fileHeader.getAttributes());
    }

    /** Writes the manifest of a set being written (once); a set being read has nothing to close. */
    public void close() throws IOException {
        if (!writing) {
            return;
        }
        writing = false;
        ObjectOutputStream out = new ObjectOutputStream(new PBECryptoOutputStream(
                new BufferedOutputStream(new FileOutputStream(manifestFile)), attributes(true, passphrase)));
        try {
            out.writeObject(shortcutMappings);
            out.writeObject(new ArrayList<Entry>(entries));
        } finally {
            out.close();
        }
    }

    private File dataFile(Entry entry) {
        return new File(manifestFile.getAbsoluteFile().getParentFile(), entry.dataFile);
    }

    private static String key(String directory, String filename) {
        return directory + "\u0000" + filename;
    }

    private static InputStream decrypt(InputStream in, char[] passphrase) {
        return new PBECryptoInputStream(new BufferedInputStream(in), attributes(false, passphrase));
    }

    private static PBECryptoAttributes attributes(boolean encrypt, char[] passphrase) {
        return new PBECryptoAttributes(encrypt, Constants.getAlgorithm(), Constants.getKeySize(), passphrase);
    }

    /** A folder or file of the set. */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        private final BackupFileHeader fileHeader;
        private final String dataFile;

        Entry(BackupFileHeader fileHeader, String dataFile) {
            this.fileHeader = fileHeader;
            this.dataFile = dataFile;
        }

        public BackupFileHeader getFileHeader() {
            return fileHeader;
        }
    }

    /** The restored content of a file, with the file's attributes. */
    public static class ShippableInputStream extends FilterInputStream {

        private final FileAttributes attributes;

        ShippableInputStream(InputStream in, FileAttributes attributes) {
            super(in);
            this.attributes = attributes;
        }

        public FileAttributes getAttributes() {
            return attributes;
        }
    }
}
