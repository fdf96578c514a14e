/*
 * Receives one uploaded file from a streamed XML put request and hands it to the file protection
 * store. The parser calls startElement, characters and endElement in document order. The /put/file
 * element and its version, checkpoint and attributes children fill the header fields.
 * /put/file/data opens a transit file and streams chunks into it while an MD5 digest and a byte
 * count run over the received bytes. /put/file/check compares both against declared values, and
 * the end of /put/file commits. Failures are recorded as an ERROR code before being rethrown as
 * IOException.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.server.brs.io.BaseStaxReader;
import com.welvolin.continuity.server.brs.io.QuotaOutputStream;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.AccountManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.InflaterOutputStream;

import org.apache.log4j.Logger;

/**
 * Support StAX parsing for file put.
 */
public class FileReader extends BaseStaxReader {

    protected Logger log = Logger.getLogger(getClass());

    /** Defines the minimum delay of the keep alive markers. */
    private static final long MINIMUM_DELAY = 1000L;
    /** Defines the maximum delay of the keep alive markers. */
    private static final long MAXIMUM_DELAY = 5L * 60L * 1000L;
    /** Defines the default delay between keep alive markers. */
    private static final long DELAY = 60L * 1000L;

    /**
     * Cause of the last failure, read by callers through getError; UNKNOWN is both the starting
     * value and what remains when a failure has no specific mapping.
     */
    public enum ERROR {
        UNKNOWN,
        ILLEGAL_VERSION,
        INVALID_LENGTH,
        INVALID_CHECKSUM,
        INSUFFICIENT_ACCOUNT_SPACE,
        INSUFFICIENT_DISK_SPACE,
        INVALID_PARENT_SIGNATURE,
        INVALID_PARENT_VERSION
    };

    // variables
    private boolean resuming = false;
    private AccountManager accountManager;
    /**
     * When true, data from a file whose attributes say compressed is inflated before it reaches
     * the transit file.
     */
    private boolean dedupeEnabled;
    /**
     * Transit file for the current data element; either reopened for a resume or newly created,
     * and later handed to store.put.
     */
    private File diskbuffer;
    private OutputStream stream;
    /**
     * Number of received data bytes, including those already in a resumed transit file; compared
     * with the size attribute of the check element.
     */
    private long count;
    private byte[] currentSignatureHash;
    private byte[] previousSignatureHash;
    private MessageDigest md5;
    /**
     * Digest of the received data, replaced when the data element ends; both the check comparison
     * and store.put use it.
     */
    private byte[] hash;
    private ERROR error;
    private FileProtectionStore store;

    // files
    private String folder;
    private String specialFolder;
    private String filename;
    private Version version;
    private CheckPoint checkpoint;
    private FileAttributes fileattributes;
    private long ticket;

    // marker
    private final AtomicLong mark = new AtomicLong(System.currentTimeMillis());
    /**
     * Minimum milliseconds between two activity marks sent to the server guard.
     */
    private long delay;
    
    private BRSServerGuard brsServerGuard;
    
    /**
     * constructor
     */
    public FileReader(FileProtectionStore store, boolean resuming, long ticket, AccountManager quataManager, BRSServerGuard brsServerGuard, boolean dedupeEnabled) {
        super();
        // init
        this.resuming = false;
        if (store == null) {
            throw new IllegalArgumentException("Invalid file protection store");
        }
        this.store = store;
        this.diskbuffer = null;
        this.stream = null;
        this.count = 0;
        this.md5 = null;
        this.hash = new byte[16];
        this.error = ERROR.UNKNOWN;
        
        this.folder = null;
        this.specialFolder = null;
        this.filename = null;
        this.version = null;
        this.checkpoint = null;
        this.fileattributes = null;

        // init
        this.delay = DELAY;

        // set variables
        this.resuming = resuming;
        this.ticket = ticket;
        this.accountManager = quataManager;
        this.brsServerGuard = brsServerGuard;
        this.dedupeEnabled = dedupeEnabled;
    }

    /**
     * Override the delay between marks.
     */
    public void setDelay(long delay) {
        // Values outside one second to five minutes, inclusive, are ignored without error, so
        // setDelay(500) keeps the current delay, by default 60 seconds.
        if (delay < MINIMUM_DELAY || delay > MAXIMUM_DELAY)
            return;
        this.delay = delay;
    }

    /**
     * Release any open resources.
     */
    public void close() {
        // close the output stream
        StreamUtils.close(stream);
    }

    /**
     * Get uri for the file.
     */
    public String getURI() {
        // Built from folder and filename, so it is only meaningful after the /put/file element has
        // been seen; the data element uses it to find or create the transit file.
        return BRSPathEncoder.encode(folder, filename);
    }

    /**
     * Get any errors.
     */
    public ERROR getError() {
        return error;
    }

    /**
     * Called at start of every element
     */
    protected void startElement(String path, String name, Map<String, String> attributes) throws IOException {
        // Any non-IO failure below, such as a missing numeric attribute making parseInt or
        // parseLong throw, is rethrown as an IOException carrying only the original message.
        try {
            // mark - because data can be streamed, this is the only chance we have to interrupt the process
            if ("keep-alive".equals(name))
                markUserActivity();
            // metadata
            if ("/put/file".equals(path)) {
                this.folder = attributes.get("folder");
                this.specialFolder = attributes.get("specialFolder");
                this.filename = attributes.get("filename");
            }
            if ("/put/file/version".equals(path)) {
                this.version = new Version(Integer.parseInt(attributes.get("version")), Integer.parseInt(attributes.get("parent")));
            }
            if ("/put/file/checkpoint".equals(path)) {
                this.checkpoint = new CheckPoint(Long.parseLong(attributes.get("ID")), DF.parse(attributes.get("timestamp")), attributes.get("keyID"));
            }
            if ("/put/file/attributes".equals(path)) {
                Date createdDate = DateUtil.parseDate(attributes.get("createdDate"));
                Date modifiedDate = DateUtil.parseDate(attributes.get("modifiedDate"));
                // Only the exact value Y marks the file as compressed; any other value, or none,
                // means uncompressed.
                this.fileattributes = new FileAttributes(Long.parseLong(attributes.get("size")), "Y".equals(attributes.get("compressed")), createdDate, modifiedDate);
            }

            // data
            if ("/put/file/data".equals(path)) {
                // Each data element restarts the digest and count, so a second data element would
                // discard the totals of the first.
                this.md5 = MessageDigest.getInstance("MD5");
                this.count = 0;
                /*
                 * If the request is for resuming then we try to
                 * open any in-transit file. If the in-transit file 
                 * is missing then start at the beginning. 
                 * As we read it we compute the md5 checksum of its
                 * content and keep the file size in the count
                 */
                if (resuming && (diskbuffer = store.getTransitFile(getURI())) != null) {
                    FileInputStream in = null;
                    byte[] buffer = new byte[4096];
                    try {
                        in = new FileInputStream(diskbuffer);
                        int N;
                        // Hashes and counts the bytes stored by an earlier attempt so that the
                        // final digest and count cover the whole file, not just the resumed part.
                        while ((N = in.read(buffer)) > 0) {
                        	md5.update(buffer, 0, N);
                            count += N;
                        }
                    } finally {
                        StreamUtils.close(in);
                    }
                } else {
                    // No resume was requested, or no transit file was found for this URI, so the
                    // upload starts from a new transit file.
                    diskbuffer = store.createTransitFile(getURI());
                }
                /*
                 * open the file for writing, appending to the bytes
                 * we have already stored when resuming
                 */
                OutputStream storageStream = new FileOutputStream(diskbuffer, resuming);
                // Every write to disk passes through the quota stream, which is given the ticket
                // and account manager.
                storageStream = new QuotaOutputStream(storageStream, ticket, accountManager);
                // Requires the attributes element to precede the data element when dedupe is on;
                // otherwise fileattributes is null and the resulting exception becomes an
                // IOException.
                if (dedupeEnabled && this.fileattributes.compressed) {
                    stream = new InflaterOutputStream(storageStream);
                } else {
                    stream = storageStream;
                }
            }

            // signatures hashes
            if ("/put/file/signature".equals(path)) {
                this.previousSignatureHash = Hex.fromHex(attributes.get("previousHash"));
                this.currentSignatureHash = Hex.fromHex(attributes.get("currentHash"));
            }

            // completion
            if ("/put/file/check".equals(path)) {
                // Must come after the data element has ended, because hash is only set then; e.g.
                // if 1000 bytes were received and size says 1024, INVALID_LENGTH is recorded and
                // the upload fails.
                long size = Long.parseLong(attributes.get("size"));
                byte[] signature = Hex.fromHex(attributes.get("signature"));
                if (size != count) {
                    this.error = ERROR.INVALID_LENGTH;
                    throw new IOException("Received file size does not match header");
                }
                if (! Arrays.equals(signature, hash)) {
                    this.error = ERROR.INVALID_CHECKSUM;
                    throw new IncorrectChecksumException(path);
                }
            }
        } catch (IOException x) {
            // IOExceptions keep their type; the error code set just before throwing remains
            // available through getError.
            throw x;
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }

    /**
     * Called at end of every element
     */
    protected void endElement(String path, String name) throws IOException {
        try {
            // commit file
            if ("/put/file".equals(path)) {
                // The commit happens at the end of the file element, after its data and check
                // children have been processed, and passes the transit file together with the
                // computed and received hashes.
                store.put(HeaderFactory.createSpecialFolderBackupFileHeader(folder, specialFolder, filename, version, checkpoint, fileattributes), diskbuffer, hash, currentSignatureHash, previousSignatureHash, ticket, accountManager);
            }

            // completion
            if ("/put/file/data".equals(path)) {
                // close the output stream
                StreamUtils.close(stream);
                // The digest is taken once writing has ended; the resulting hash is what the check
                // element compares and what store.put receives.
                hash = md5.digest();
            }
        } catch (QuotaSpaceException x) {
            // Each store or write failure type maps to its own ERROR code and is logged before
            // being rethrown as a plain IOException.
            this.error = ERROR.INSUFFICIENT_ACCOUNT_SPACE;
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        } catch (DiskSpaceException x) {
            this.error = ERROR.INSUFFICIENT_DISK_SPACE;
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        } catch (IllegalFileVersionException x) {
            this.error = ERROR.ILLEGAL_VERSION;
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        } catch (InvalidParentSignatureException x) {
            this.error = ERROR.INVALID_PARENT_SIGNATURE;
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        } catch (InvalidParentVersionException x) {
            this.error = ERROR.INVALID_PARENT_VERSION;
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        } catch (Exception x) {
            // Unmapped failures are logged and rethrown but leave the error code unchanged.
            this.log.error(x.getMessage(), x);
            throw new IOException(x.getMessage());
        }
    }

    /**
     * Called every time characters should be inspected
     */
    protected void characters(String path, byte[] buffer) throws IOException {
        // store buffer
        if ("/put/file/data".equals(path) && stream != null) {
            // Chunks arriving before the data element opened the stream are ignored; the digest
            // and count cover the bytes as received, before any inflating.
            stream.write(buffer);
            md5.update(buffer);
            // keep a somewhat optimistic count for the compressed case
            count += buffer.length;
            // mark - because data can be streamed, this is the only chance we have to interrupt the process
            markUserActivity();
        }
    }

    /**
     * try and mark the user as active
     */
    private void markUserActivity() {
        // Throttled by delay: with the default 60000 ms, a chunk arriving 61 seconds after the
        // last mark triggers a remark, and one arriving after 30 seconds does nothing; the first
        // interval is measured from construction.
        if (System.currentTimeMillis() - mark.get() > delay){
            // Mark the server guard that this user is still active, sending traffic to us.
            brsServerGuard.remarkUserActive(UserContextHolder.getUserInfo());
            mark.set(System.currentTimeMillis());
        }
    }

}
