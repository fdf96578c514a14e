package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamWriter;

/**
 * Client of the restore requests of "/agent/brs": the listings (checkpoints, folders and files of
 * a checkpoint, search, restore list and its size, shortcut mappings) and the download of file
 * versions ("/get/all").
 * <p>
 * Requests are Fast Infoset documents with root "list" (or "get"); a listing answers with a
 * "result" document whose children are the records:
 * {@code checkpoint (ID, timestamp, keyID)}, {@code folder (path)},
 * {@code file (folder, filename)} with {@code version}, {@code checkpoint} and {@code attributes}
 * children as in a get answer, {@code size (value)} and {@code folder (path, shortcut)} in
 * {@code shortcut-mappings (checkpoint)}.
 */
public class RestoreClient extends BaseClient {

    private static final String URL = "/agent/brs";
    private static final String REALM = "agent";

    private final Impl impl;
    private final SessionImpl sessionImpl;

    public RestoreClient(String host, int port, String loginID, String password, boolean ssl, String[] hosts) {
        super(host, port, URL, REALM, loginID, password, ssl, hosts);
        impl = new Impl();
        sessionImpl = new SessionImpl(manager, client, url);
    }

    public SessionStatus startSession(BrsClientListener listener) throws RequestFailedException, ClientException {
        return sessionImpl.start(UserActivityType.RESTORE, listener);
    }

    public void endSession(BrsClientListener listener) throws RequestFailedException, ClientException {
        sessionImpl.end(listener, false);
    }

    @Override
    public void setVersion(String version) {
        super.setVersion(version);
        impl.setVersion(version);
        sessionImpl.setVersion(version);
    }

    @Override
    public void setBuildId(String buildId) {
        super.setBuildId(buildId);
        impl.setBuildId(buildId);
        sessionImpl.setBuildId(buildId);
    }

    @Override
    public void setURL(String url) {
        super.setURL(url);
        impl.setURL(url);
        sessionImpl.setURL(url);
    }

    /** Aborts the requests running. */
    public void cancel() {
        impl.cancel();
    }

    public void listCheckPoints(RecordSetListener<CheckPoint> listener, BrsClientListener clientListener)
            throws RequestFailedException, ClientException {
        Request request = new Request("checkpoints");
        impl.list("/list/checkpoints", request, new ListReader<CheckPoint>(listener) {
            @Override
            protected CheckPoint record(String name, Map<String, String> atts) throws Exception {
                return "checkpoint".equals(name) ? SessionImpl.readCheckPoint(atts) : null;
            }
        }, clientListener);
    }

    public void listCheckPointFolders(CheckPoint checkpoint, int levels, RecordSetListener<DirHeader> listener,
            BrsClientListener clientListener) throws ClientException {
        listCheckPointFolders(checkpoint, Collections.<DirHeader>emptyList(), levels, listener, clientListener);
    }

    public void listCheckPointFolders(CheckPoint checkpoint, DirHeader folder, int levels,
            RecordSetListener<DirHeader> listener, BrsClientListener clientListener) throws RequestFailedException, ClientException {
        listFolders(checkpoint, Collections.singletonList(folder), levels, listener, clientListener);
    }

    /** The root listings (volumes, shortcut folders): their callers take a failed request as a ClientException. */
    public void listCheckPointFolders(CheckPoint checkpoint, List<DirHeader> folders, int levels,
            RecordSetListener<DirHeader> listener, BrsClientListener clientListener) throws ClientException {
        try {
            listFolders(checkpoint, folders, levels, listener, clientListener);
        } catch (RequestFailedException x) {
            throw new ClientException(x);
        }
    }

    private void listFolders(CheckPoint checkpoint, List<DirHeader> folders, int levels,
            RecordSetListener<DirHeader> listener, BrsClientListener clientListener) throws RequestFailedException, ClientException {
        Request request = new Request("folders").attribute("checkpoint", id(checkpoint)).attribute("levels", Integer.toString(levels));
        for (DirHeader folder : folders) {
            request.child("folder").attribute("path", folder.getDirectory());
        }
        impl.list("/list/checkpoint-folders", request, new ListReader<DirHeader>(listener) {
            @Override
            protected DirHeader record(String name, Map<String, String> atts) {
                return "folder".equals(name) ? HeaderFactory.createDirHeader(atts.get("path")) : null;
            }
        }, clientListener);
    }

    public void listCheckPointFiles(CheckPoint checkpoint, DirHeader folder, RecordSetListener<BackupFileHeader> listener,
            BrsClientListener clientListener) throws RequestFailedException, ClientException {
        Request request = new Request("files").attribute("checkpoint", id(checkpoint));
        request.child("folder").attribute("path", folder.getDirectory());
        impl.list("/list/checkpoint-files", request, new FileListReader(listener), clientListener);
    }

    public void listMatchingFiles(String criteria, boolean caseSensitive, int maxRows,
            RecordSetListener<BackupFileHeader> listener, BrsClientListener clientListener) throws RequestFailedException, ClientException {
        listMatchingFiles(criteria, caseSensitive, maxRows, null, listener, clientListener);
    }

    public void listMatchingFiles(String criteria, boolean caseSensitive, int maxRows, CheckPoint checkpoint,
            RecordSetListener<BackupFileHeader> listener, BrsClientListener clientListener) throws RequestFailedException, ClientException {
        Request request = new Request("search").attribute("like", criteria).attribute("case", Boolean.toString(caseSensitive))
                .attribute("max", Integer.toString(maxRows)).attribute("checkpoint", id(checkpoint));
        impl.list("/list/search", request, new FileListReader(listener), clientListener);
    }

    public void getRestoreList(List<SelectionItem> selection, AbstractFilter[] filters, CheckPoint checkpoint,
            RecordSetListener<BackupFileHeader> listener, BrsClientListener clientListener, boolean includeDeleted)
            throws RequestFailedException, ClientException {
        impl.list("/list/restorelist", restoreList(selection, filters, id(checkpoint), null, includeDeleted),
                new FileListReader(listener), clientListener);
    }

    public void getRestoreList(List<SelectionItem> selection, AbstractFilter[] filters,
            RecordSetListener<BackupFileHeader> listener, BrsClientListener clientListener, String searchText,
            boolean includeDeleted) throws RequestFailedException, ClientException {
        impl.list("/list/restorelist", restoreList(selection, filters, "-1", searchText, includeDeleted),
                new FileListReader(listener), clientListener);
    }

    public long getRestoreListSize(List<SelectionItem> selection, AbstractFilter[] filters, CheckPoint checkpoint,
            BrsClientListener clientListener, boolean includeDeleted) throws RequestFailedException, ClientException {
        return restoreListSize(restoreList(selection, filters, id(checkpoint), null, includeDeleted), clientListener);
    }

    public long getRestoreListSize(List<SelectionItem> selection, AbstractFilter[] filters, String searchText,
            BrsClientListener clientListener, boolean includeDeleted) throws RequestFailedException, ClientException {
        return restoreListSize(restoreList(selection, filters, "-1", searchText, includeDeleted), clientListener);
    }

    private long restoreListSize(Request request, BrsClientListener clientListener) throws RequestFailedException, ClientException {
        final long[] size = new long[1];
        impl.list("/list/restorelistsize", request, new ListReader<Long>(new RecordSetListener<Long>() {
            public void next(Long record) {
                size[0] += record;
            }

            public void endOfList() {
            }
        }) {
            @Override
            protected Long record(String name, Map<String, String> atts) {
                return "size".equals(name) ? Long.valueOf(atts.get("value")) : null;
            }
        }, clientListener);
        return size[0];
    }

    /**
     * The shortcut folders (path and shortcut) recorded with a checkpoint.
     */
    public void shortcutMappings(final long checkpointID, final RecordSetListener<ShortcutMappingsAtCheckpoint> listener,
            BrsClientListener clientListener) throws RequestFailedException, ClientException {
        Request request = new Request("shortcut-mappings").attribute("checkpoint", Long.toString(checkpointID));
        final Set<ShortcutFolder> folders = new HashSet<ShortcutFolder>();
        impl.list("/list/shortcut-mappings", request, new StaxReader() {
            @Override
            protected void startElement(String path, String name, Map<String, String> atts) {
                if ("/result/shortcut-mappings/folder".equals(path)) {
                    folders.add(new ShortcutFolder(atts.get("shortcut"), atts.get("path")));
                }
            }

            @Override
            protected void endElement(String path, String name) {
                if ("/result".equals(path)) {
                    listener.next(new ShortcutMappingsAtCheckpoint(checkpointID, new ShortcutMappings(folders)));
                    listener.endOfList();
                }
            }
        }, clientListener);
    }

    /**
     * Downloads a file's stored versions up to the one given (the full version and the deltas
     * after it) into the handler.
     */
    public void getall(String folder, String filename, int version, GetFileHandler handler, BrsClientListener clientListener)
            throws RequestFailedException, ClientException {
        Request request = new Request("file").attribute("folder", folder).attribute("filename", filename)
                .attribute("version", Integer.toString(version)).attribute("from", "").attribute("to", "");
        request.root = "get";
        GetReader reader = new GetReader(handler);
        try {
            impl.list("/get/all", request, reader, clientListener);
        } catch (RequestFailedException x) {
            reader.abandon();
            handler.cancel();
            throw x;
        } catch (ClientException x) {
            handler.cancel();
            throw x;
        }
    }

    private static String id(CheckPoint checkpoint) {
        return checkpoint == null ? "-1" : Long.toString(checkpoint.getID());
    }

    private static Request restoreList(List<SelectionItem> selection, AbstractFilter[] filters, String checkpointID,
            String like, boolean includeDeleted) {
        Request request = new Request("restore");
        Request checkpoint = request.child("checkpoint").attribute("ID", checkpointID).attribute("like", like)
                .attribute("deleted", includeDeleted ? "1" : "0");
        for (SelectionItem item : selection) {
            // A folder is selected as folder=path with no filename, a file as folder=parent, filename=name.
            String parent = item.getFile().isDirectory() ? null : item.getFile().getParent();
            Request element = checkpoint.child("item").attribute("folder", parent == null ? item.getFile().getPath() : parent)
                    .attribute("filename", parent == null ? "" : item.getFile().getName()).attribute("mode", item.getMode().name());
            if (item.getVersion() != null) {
                element.child("version").attribute("version", Integer.toString(item.getVersion().getVersion()))
                        .attribute("parentVersion", Integer.toString(item.getVersion().getParentVersion()));
            }
            filters(element, item.getFilters());
        }
        filters(checkpoint, filters);
        return request;
    }

    private static void filters(Request parent, AbstractFilter[] filters) {
        if (filters == null || filters.length == 0) {
            return;
        }
        Request element = parent.child("filters");
        for (AbstractFilter filter : filters) {
            element.child("filter").attribute("class", filter.getClass().getName()).child("base")
                    .attribute("filter", filter.getFilter()).attribute("mode", filter.getMode() == null ? "" : filter.getMode().name());
        }
    }

    /**
     * An element of a request document: attributes and children, written as Fast Infoset below
     * the root element.
     */
    static class Request extends BrsRequestEntity {

        String root = "list";
        private final String name;
        private final Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
        private final List<Request> children = new ArrayList<Request>();

        Request(String name) {
            this.name = name;
        }

        Request attribute(String key, String value) {
            if (value != null) {
                attributes.put(key, value);
            }
            return this;
        }

        Request child(String childName) {
            Request child = new Request(childName);
            children.add(child);
            return child;
        }

        public void writeRequest(OutputStream out) throws IOException {
            try {
                StAXDocumentSerializer writer = new StAXDocumentSerializer();
                writer.setOutputStream(out);
                writer.writeStartDocument("ISO-8859-1", "1.0");
                writer.writeStartElement(root);
                write(writer);
                writer.writeEndElement();
                writer.writeEndDocument();
                writer.flush();
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }

        private void write(XMLStreamWriter writer) throws Exception {
            writer.writeStartElement(name);
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                writer.writeAttribute(attribute.getKey(), attribute.getValue());
            }
            for (Request child : children) {
                child.write(writer);
            }
            writer.writeEndElement();
        }
    }

    /**
     * Passes each record element directly below "result" on to a listener.
     */
    abstract static class ListReader<R> extends StaxReader {

        private final RecordSetListener<R> listener;

        ListReader(RecordSetListener<R> listener) {
            this.listener = listener;
        }

        protected abstract R record(String name, Map<String, String> atts) throws Exception;

        @Override
        protected void startElement(String path, String name, Map<String, String> atts) throws IOException {
            if (path.equals("/result/" + name)) {
                R record;
                try {
                    record = record(name, atts);
                } catch (Exception x) {
                    throw new IOException(x.getMessage(), x);
                }
                if (record != null) {
                    listener.next(record);
                }
            }
        }

        @Override
        protected void endElement(String path, String name) {
            if ("/result".equals(path)) {
                listener.endOfList();
            }
        }
    }

    /**
     * Reads file elements (folder, filename; version, checkpoint and attributes children).
     */
    static class FileElement {

        private static final String DATE = "yyyyMMddHHmmss";

        String folder;
        String filename;
        Version version;
        CheckPoint checkpoint;
        FileAttributes attributes;

        void start(String child, Map<String, String> atts) throws Exception {
            if ("version".equals(child)) {
                version = new Version(Integer.parseInt(atts.get("version")), Integer.parseInt(atts.get("parent")));
            } else if ("checkpoint".equals(child)) {
                checkpoint = SessionImpl.readCheckPoint(atts);
            } else if ("attributes".equals(child)) {
                attributes = new FileAttributes(Long.parseLong(atts.get("size")), atts.get("compressed"),
                        date(atts.get("createdDate")), date(atts.get("modifiedDate")));
            }
        }

        BackupFileHeader header() {
            return HeaderFactory.createBackupFileHeaderCheckpointOptional(folder, filename == null ? "" : filename,
                    version == null ? new Version(0, 0) : version, attributes, checkpoint);
        }

        private static Date date(String text) throws java.text.ParseException {
            return text == null || text.length() == 0 ? null : new SimpleDateFormat(DATE).parse(text);
        }
    }

    static class FileListReader extends StaxReader {

        private final RecordSetListener<BackupFileHeader> listener;
        private FileElement file;

        FileListReader(RecordSetListener<BackupFileHeader> listener) {
            this.listener = listener;
        }

        @Override
        protected void startElement(String path, String name, Map<String, String> atts) throws IOException {
            try {
                if ("/result/file".equals(path)) {
                    file = new FileElement();
                    file.folder = atts.get("folder");
                    file.filename = atts.get("filename");
                } else if (file != null && path.equals("/result/file/" + name)) {
                    file.start(name, atts);
                }
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }

        @Override
        protected void endElement(String path, String name) {
            if ("/result/file".equals(path)) {
                listener.next(file.header());
                file = null;
            } else if ("/result".equals(path)) {
                listener.endOfList();
            }
        }
    }

    /**
     * Reads a get answer into a {@link GetFileHandler}.
     */
    static class GetReader extends StaxReader {

        private final GetFileHandler handler;
        private String folder;
        private String filename;
        private FileElement file;
        private BackupFileHeader header;
        private OutputStream stream;

        GetReader(GetFileHandler handler) {
            this.handler = handler;
        }

        @Override
        protected void startElement(String path, String name, Map<String, String> atts) throws IOException {
            try {
                if ("/get/fileset".equals(path)) {
                    folder = atts.get("folder");
                    filename = atts.get("filename");
                    if (atts.get("size") != null) {
                        handler.start(folder, filename, Long.parseLong(atts.get("size")), Long.parseLong(atts.get("resultsize")),
                                Integer.parseInt(atts.get("noofversions")));
                    }
                } else if ("/get/fileset/file".equals(path)) {
                    file = new FileElement();
                    file.folder = folder;
                    file.filename = filename;
                    header = null;
                } else if ("/get/fileset/file/data".equals(path)) {
                    header = file.header();
                    stream = handler.getNextStream(header);
                } else if (file != null && path.equals("/get/fileset/file/" + name)) {
                    file.start(name, atts);
                } else if ("/get/fileset/error".equals(path)) {
                    handler.error(file == null ? null : file.header(), GetFileHandler.ERROR.forCode(Integer.parseInt(atts.get("code"))));
                }
            } catch (IOException x) {
                throw x;
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }

        @Override
        protected void characters(String path, byte[] data) throws IOException {
            if (stream != null && "/get/fileset/file/data".equals(path)) {
                stream.write(data);
            }
        }

        @Override
        protected void endElement(String path, String name) throws IOException {
            if ("/get/fileset/file/data".equals(path)) {
                OutputStream out = stream;
                stream = null;
                if (out != null) {
                    out.close();
                }
            } else if ("/get/fileset/file".equals(path)) {
                handler.complete(header == null ? file.header() : header);
                file = null;
            } else if ("/get/fileset".equals(path)) {
                handler.complete(folder, filename);
            }
        }

        void abandon() {
            StreamUtils.close(stream);
        }
    }

    /**
     * Sends the requests (session type "restore").
     */
    private class Impl extends RequestImpl {

        Impl() {
            super(RestoreClient.this.manager, RestoreClient.this.client, RestoreClient.this.url);
        }

        @Override
        protected Map<String, String> parameters() {
            Map<String, String> parameters = super.parameters();
            parameters.put(RequestParameters.SESSION_TYPE, UserActivityType.RESTORE.name());
            return parameters;
        }

        void cancel() {
            for (BrsHttpMethod method : new ArrayList<BrsHttpMethod>(active)) {
                method.abort();
            }
        }

        void list(String path, Request request, StaxReader reader, BrsClientListener clientListener)
                throws RequestFailedException, ClientException {
            submit("POST", path, request, parser(reader), clientListener, null);
        }
    }
}
