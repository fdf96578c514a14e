/*
 * Serves restore downloads: each public method parses a request body with GetReader, looks up one
 * or more stored versions in the FileProtectionStore and streams a Fast Infoset XML reply of get,
 * fileset and file elements carrying version, checkpoint and attribute metadata plus the raw bytes
 * in a data element. All replies go through a MonitoredBufferedOutputStream whose flush callback
 * tells BRSServerGuard the user is still active, at most once per delay window. The shared write
 * helper streams a stored file's bytes and deflates them first when dedupe is on and the stored
 * header says compressed. The HTTP status is set to 200 before any output, so a lookup miss is
 * reported as an error element inside the body.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.util.GetReader;
import com.welvolin.continuity.server.brs.util.RestoreSetIterator;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GetHandler extends RequestHandler
{
    /**
     * Read by the flush callback on every flush of a reply, to mark the requesting user active
     * during long downloads.
     */
    @Autowired
    private BRSServerGuard                  brsServerGuard;

    /**
     * Consulted on every data write through isDedupeEnabled, so a policy change takes effect on
     * the next file streamed.
     */
    @Autowired
    private RemoteServerConfigurationService serverConfigurationService;

    /**
     * Returns a single stored file; a missing version in the request is passed to the store as
     * version 0 with parent 0, and what 0 selects is up to FileProtectionStore.get.
     */
    public void get(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("UserID: " + user.getUserID() + " GET/FILE");

        GetReader reader = new GetReader();
        // The whole request body is parsed before anything is written, so a malformed request
        // fails before the 200 status and the document start go out.
        reader.parse(request.getInputStream());

        String folder = reader.getFolder();
        String filename = reader.getFilename();
        Integer version = reader.getVersion();

        InputStream in = null;
        byte[] buffer = new byte[4096];
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        XMLStreamWriter writer = serializer;

        // Every flush of this stream may call back into the guard; see
        // ServerActivityMonitoringCallback.
        serializer.setOutputStream(monitoredOutputStream(response));
        // Set before any byte is written because the status cannot change once the body is
        // committed; from here on failures show up only as an error element or a truncated
        // document.
        response.setStatus(HttpServletResponse.SC_OK); // assume all is ok so far

        writer.writeStartDocument("ISO-8859-1","1.0");
        writer.writeStartElement("get");
        writer.writeStartElement("fileset");

        // Folder and filename are echoed exactly as the client sent them, so the client can match
        // the reply to its request.
        writer.writeAttribute("folder", folder);
        writer.writeAttribute("filename", filename);

        FileProtectionStore.StoredFile file;
        // A null result means no matching stored file; the reply then carries code 404 inside the
        // fileset while the HTTP status stays 200.
        if ((file = store.get(folder, filename, new Version(version == null ? 0 : version, 0))) == null)
        {
            writer.writeStartElement("error");
            writer.writeAttribute("code", Integer.toString(HttpServletResponse.SC_NOT_FOUND));
            writer.writeAttribute("message", "File does not exist");
            writer.writeEndElement();
        }
        else
        {
            writer.writeStartElement("file");
            writer.writeAttribute("size", Long.toString(file.filesize));
            // The binary signature is sent as a hex string.
            writer.writeAttribute("signature", Hex.toHex(file.signature));

            writer.writeStartElement("version");
            writer.writeAttribute("version", Integer.toString(file.header.getVersion().getVersion()));
            writer.writeAttribute("parent", Integer.toString(file.header.getVersion().getParentVersion()));
            writer.writeEndElement();

            writer.writeStartElement("checkpoint");
            writer.writeAttribute("ID", Long.toString(file.header.getCheckpoint().getID()));
            // Timestamps use the DF formatter inherited from RequestHandler, whereas the created
            // and modified dates below use generateStringFromDate.
            writer.writeAttribute("timestamp", DF.format(file.header.getCheckpoint().getTimeStamp()));
            writer.writeAttribute("keyID", file.header.getCheckpoint().getEncryptionKeyID());
            writer.writeEndElement();

            writer.writeStartElement("attributes");
            writer.writeAttribute("size", Long.toString(file.header.getAttributes().filesize));
            writer.writeAttribute("compressed", file.header.getAttributes().compressed ? "Y" : "N");
            // A null date is written as an empty attribute rather than omitted.
            writer.writeAttribute("createdDate", generateStringFromDate(file.header.getAttributes().createdDate));
            writer.writeAttribute("modifiedDate", generateStringFromDate(file.header.getAttributes().modifiedDate));
            writer.writeEndElement();

            writer.writeStartElement("data");
            // Streams the stored bytes as Fast Infoset octets inside the open data element; the
            // element must be open before write is called and is closed right after.
            write(serializer, file);
            writer.writeEndElement();

            // Closes file; the next two end calls close fileset and then get, so every branch
            // leaves a well-formed document.
            writer.writeEndElement();
        }
        writer.writeEndElement();

        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
    }

    /**
     * Returns every stored version in a range for one file; unlike get, the fileset also reports
     * size, resultsize and noofversions taken from the iterator.
     */
    public void getall(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("UserID: " + user.getUserID() + " GET/ALL");

        GetReader reader = new GetReader();
        reader.parse(request.getInputStream());

        String folder = reader.getFolder();
        String filename = reader.getFilename();
        Integer version = reader.getVersion();
        Integer from = reader.getFrom();
        Integer to = reader.getTo();

        // Drops one trailing separator so the store sees the folder without it, e.g.
        // "docs/reports/" becomes "docs/reports" and "C:\\data\\" becomes "C:\\data"; the trimmed
        // value is also what gets echoed back.
        if(folder.endsWith("/")) {
            int index = folder.lastIndexOf("/");
            folder = folder.substring(0,index);
        }
        else if(folder.endsWith("\\")) {
            int index = folder.lastIndexOf("\\");
            folder = folder.substring(0,index);
        }

        InputStream in = null;
        byte[] buffer = new byte[4096];
        RestoreSetIterator ix = null;
        Vector<FileProtectionStore.StoredFile> list = new Vector<FileProtectionStore.StoredFile>();
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        XMLStreamWriter writer = serializer;

        serializer.setOutputStream(monitoredOutputStream(response));
        response.setStatus(HttpServletResponse.SC_OK); // assume all is ok so far
        writer.writeStartDocument("ISO-8859-1","1.0");
        writer.writeStartElement("get");

        Version start;
        Version end;
        // A single requested version becomes the end of the range with no start passed; otherwise
        // from and to each default to 0 when absent.
        if (version != null)
        {
            start = null;
            end = new Version(version, 0);
        }
        else
        {
            start = new Version(from == null ? 0 : from, 0);
            end = new Version(to == null ? 0 : to, 0);
        }
        // A null iterator means nothing matched, and the error is wrapped in its own fileset
        // element.
        if ((ix = store.getall(folder, filename, start, end)) == null)
        {
            writer.writeStartElement("fileset");
            writer.writeAttribute("folder", folder);
            writer.writeAttribute("filename", filename);
            writer.writeStartElement("error");
            writer.writeAttribute("code", Integer.toString(HttpServletResponse.SC_NOT_FOUND));
            writer.writeAttribute("message", "File does not exist");
            writer.writeEndElement();
            writer.writeEndElement();
        }
        else
        {
            try
            {
                // The iterator is drained into the list first because size, resultsize and
                // noofversions are read from it and written as fileset attributes, which the
                // writer accepts only before any child element; this holds every matching
                // StoredFile in memory at once.
                while (ix.hasNext())
                {
                    list.add( ix.next() );
                }
                writer.writeStartElement("fileset");
                writer.writeAttribute("folder", folder);
                writer.writeAttribute("filename", filename);
                writer.writeAttribute("size", Long.toString(ix.getSize()));
                writer.writeAttribute("resultsize", Long.toString(ix.getResultSize()));
                writer.writeAttribute("noofversions", Integer.toString(ix.getNoOfVersions()));
                for (FileProtectionStore.StoredFile file : list)
                {
                    writer.writeStartElement("file");
                    writer.writeAttribute("size", Long.toString(file.filesize));
                    writer.writeAttribute("signature", Hex.toHex(file.signature));

                    // Each metadata section is written only when its header part is present, so a
                    // file element may carry any subset of version, checkpoint and attributes.
                    if (file.header.getVersion() != null)
                    {
                        writer.writeStartElement("version");
                        writer.writeAttribute("version", Integer.toString(file.header.getVersion().getVersion()));
                        writer.writeAttribute("parent", Integer.toString(file.header.getVersion().getParentVersion()));
                        writer.writeEndElement();
                    }
                    if (file.header.getCheckpoint() != null)
                    {
                        writer.writeStartElement("checkpoint");
                        writer.writeAttribute("ID", Long.toString(file.header.getCheckpoint().getID()));
                        writer.writeAttribute("timestamp", DF.format(file.header.getCheckpoint().getTimeStamp()));
                        writer.writeAttribute("keyID", file.header.getCheckpoint().getEncryptionKeyID());
                        writer.writeEndElement();
                    }
                    if (file.header.getAttributes() != null)
                    {
                        writer.writeStartElement("attributes");
                        writer.writeAttribute("size", Long.toString(file.header.getAttributes().filesize));
                        writer.writeAttribute("compressed", file.header.getAttributes().compressed ? "Y" : "N");
                        writer.writeAttribute("createdDate", generateStringFromDate(file.header.getAttributes().createdDate));
                        writer.writeAttribute("modifiedDate", generateStringFromDate(file.header.getAttributes().modifiedDate));
                        writer.writeEndElement();
                    }
                    // Bytes are sent only when the stored file is present on disk; otherwise the
                    // file element carries metadata alone.
                    if (file.file != null && file.file.exists())
                    {
                        writer.writeStartElement("data");
                        write(serializer, file);
                        writer.writeEndElement();
                    }
                    writer.writeEndElement();
                }
            }
            finally
            {
            }
            // Closes the fileset opened after the list was filled.
            writer.writeEndElement();
        }
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
    }

    /**
     * Makes the same range selection as getall but writes each entry as the iterator yields it,
     * without collecting a list; the folder is used as received, the fileset carries only size,
     * and attributes omit the two dates.
     */
    public void test(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("UserID: " + user.getUserID() + " GET/TEST");

        GetReader reader = new GetReader();
        reader.parse(request.getInputStream());

        String folder = reader.getFolder();
        String filename = reader.getFilename();
        Integer version = reader.getVersion();
        Integer from = reader.getFrom();
        Integer to = reader.getTo();

        InputStream in = null;
        byte[] buffer = new byte[32];
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        XMLStreamWriter writer = serializer;

        serializer.setOutputStream(monitoredOutputStream(response));
        response.setStatus(HttpServletResponse.SC_OK); // assume all is ok so far
        writer.writeStartDocument("ISO-8859-1","1.0");
        writer.writeStartElement("get");

        RestoreSetIterator ix = null;
        Version start;
        Version end;
        if (version != null)
        {
            start = null;
            end = new Version(version, 0);
        }
        else
        {
            start = new Version(from == null ? 0 : from, 0);
            end = new Version(to == null ? 0 : to, 0);
        }
        if ((ix = store.getall(folder, filename, start, end)) == null)
        {
            writer.writeStartElement("fileset");
            writer.writeAttribute("folder", folder);
            writer.writeAttribute("filename", filename);
            writer.writeStartElement("error");
            writer.writeAttribute("code", Integer.toString(HttpServletResponse.SC_NOT_FOUND));
            writer.writeAttribute("message", "File does not exist");
            writer.writeEndElement();
            writer.writeEndElement();
        }
        else
        {
            writer.writeStartElement("fileset");
            writer.writeAttribute("folder", folder);
            writer.writeAttribute("filename", filename);
            // Only size is read before iterating, so the fileset can be opened and written before
            // any entry is fetched.
            writer.writeAttribute("size", Long.toString(ix.getSize()));
            try
            {
                while (ix.hasNext())
                {
                    FileProtectionStore.StoredFile file = ix.next();
                    writer.writeStartElement("file");
                    writer.writeAttribute("size", Long.toString(file.filesize));
                    writer.writeAttribute("signature", Hex.toHex(file.signature));

                    if (file.header.getVersion() != null)
                    {
                        writer.writeStartElement("version");
                        writer.writeAttribute("version", Integer.toString(file.header.getVersion().getVersion()));
                        writer.writeAttribute("parent", Integer.toString(file.header.getVersion().getParentVersion()));
                        writer.writeEndElement();
                    }
                    if (file.header.getCheckpoint() != null)
                    {
                        writer.writeStartElement("checkpoint");
                        writer.writeAttribute("ID", Long.toString(file.header.getCheckpoint().getID()));
                        writer.writeAttribute("timestamp", DF.format(file.header.getCheckpoint().getTimeStamp()));
                        writer.writeAttribute("keyID", file.header.getCheckpoint().getEncryptionKeyID());
                        writer.writeEndElement();
                    }
                    if (file.header.getAttributes() != null)
                    {
                        writer.writeStartElement("attributes");
                        writer.writeAttribute("size", Long.toString(file.header.getAttributes().filesize));
                        writer.writeAttribute("compressed", file.header.getAttributes().compressed ? "Y" : "N");
                        writer.writeEndElement();
                    }
                    // Same rule as getall: bytes only for a file that exists on disk.
                    if (file.file != null && file.file.exists())
                    {
                        writer.writeStartElement("data");
                        write(serializer, file);
                        writer.writeEndElement();
                    }
                    writer.writeEndElement();
                }
            }
            finally
            {
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
    }
    
    /**
     * Formats as fourteen digits, year, month, day, hour, minute and second in the JVM's default
     * time zone, or returns an empty string for null; a new SimpleDateFormat per call keeps
     * instances from being shared across request threads.
     */
    public String generateStringFromDate(Date date){
        if(date == null)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * Copies the stored file into the serializer in 4096-byte chunks, so its size in memory does
     * not depend on the file's size.
     */
    private void write(StAXDocumentSerializer serializer, FileProtectionStore.StoredFile source) throws Exception
    {
        InputStream sourceInputStream = null;
        Deflater deflater = null;

        try
        {
            File file = source.file;
            InputStream src = new FileInputStream(file);

            // Dedupe is checked first, so the header attributes are consulted only when dedupe is
            // on; in that case the bytes sent are a deflate of the stored bytes, not the stored
            // bytes themselves.
            if (isDedupeEnabled() && source.header.getAttributes().compressed)
            {
                // A default Deflater produces zlib-format output at the default compression level.
                deflater = new Deflater();
                src = new DeflaterInputStream(src, deflater, 4096);
            }
            sourceInputStream = new BufferedInputStream(src);

            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at end of stream, and each chunk is written with
            // its actual length N so a short final read is not padded.
            for (int N; (N = sourceInputStream.read(buffer)) > 0;)
            {
                serializer.writeOctets(buffer, 0, N);
            }
        }
        finally
        {
            // Closing the buffered stream also closes the streams it wraps, down to the file
            // stream. A Deflater passed in is not ended by the stream, so it is ended here.
            IOUtils.closeQuietly(sourceInputStream);
            if (deflater != null)
                deflater.end();
        }

    }

    /**
     * Each reply gets its own callback, so the activity timer starts when the reply stream is
     * created.
     */
    private MonitoredBufferedOutputStream monitoredOutputStream (HttpServletResponse response) throws IOException
    {
        return new MonitoredBufferedOutputStream(response.getOutputStream(), new ServerActivityMonitoringCallback());
    }

    /**
     * Rate-limits activity reports: a flush triggers remarkUserActive only when more than delay
     * milliseconds have passed since the last mark, which starts at construction. With the 60 s
     * default and flushes at 30 s, 61 s, 90 s and 125 s after creation, reports go out at 61 s and
     * 125 s.
     */
    private class ServerActivityMonitoringCallback implements MonitoredBufferedOutputStream.FlushCallback
    {
        /**
         * Accepted range for setDelay is 1 second to 5 minutes, with 1 minute by default.
         */
        private static final long MINIMUM_DELAY = 1000L;
        private static final long MAXIMUM_DELAY = 300000L;
        private static final long DELAY = 60000L;

        private final AtomicLong mark = new AtomicLong(System.currentTimeMillis());
        private long delay = DELAY;

        /**
         * A value outside that range is ignored and the previous delay stays in force.
         */
        public void setDelay(long delay)
        {
            if (delay < MINIMUM_DELAY || delay > MAXIMUM_DELAY) return;
            this.delay = delay;
        }

        @Override public void flushed ()
        {
            markUserActivity();
        }

        private void markUserActivity()
        {
            if (System.currentTimeMillis() - mark.get() > delay)
            {
                    // The user is taken from UserContextHolder at flush time, so flushes must
                    // happen on the thread that holds the request's user context.
                    brsServerGuard.remarkUserActive(UserContextHolder.getUserInfo());
                    mark.set(System.currentTimeMillis());
            }
        }
    }

    /**
     * Accessors let the injected collaborators be read or replaced outside field injection.
     */
    public BRSServerGuard getBrsServerGuard() {
        return brsServerGuard;
    }

    public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
        this.brsServerGuard = brsServerGuard;
    }

    public RemoteServerConfigurationService getServerConfigurationService() {
        return serverConfigurationService;
    }

    public void setServerConfigurationService(
            RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }
    
    /**
     * Any exception while reading the server policy, including a missing policy, counts as dedupe
     * off, so data is then sent exactly as stored.
     */
    private boolean isDedupeEnabled()
    {
        boolean dedupeEnabled = false;
        try
        {
            dedupeEnabled = serverConfigurationService.getServerPolicy().isDedupeEnabled();
        }
        catch (Exception ignore){}

        return dedupeEnabled;
    }
}
