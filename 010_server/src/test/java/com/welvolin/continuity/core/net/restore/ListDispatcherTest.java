package com.welvolin.continuity.core.net.restore;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.gui.selection.source.server.ServerFile;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSelectionManager;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.ListDispatcher;
import com.welvolin.continuity.server.brs.ListHandler;
import com.welvolin.continuity.server.brs.ServletCall;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStoreHolder;
import com.welvolin.continuity.server.brs.store.fp.db.AddFileProcedure;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/**
 * Restore browsing: "/list/*" through ListDispatcher and ListHandler on a user's store
 * laid out by the store procedures on embedded Derby, read back by RestoreClient's readers.
 * Sits in RestoreClient's package to reach its request writer and readers.
 */
public class ListDispatcherTest {

    private static final UserInfo USER = new UserInfo(1, "alice");
    private static FileProtectionStore store;
    private static ListDispatcher dispatcher;

    @BeforeClass
    public static void layOutStore() throws Exception {
        store = newStore();
        CheckPoint first = new CheckPoint(1, new Date(1000000000000L), "k");
        CheckPoint second = new CheckPoint(2, new Date(1000000100000L), "k");
        add("/C/docs", "a.txt", first, 10);
        add("/C/docs", "b.txt", second, 5);

        dispatcher = new ListDispatcher();
        Field field = ListDispatcher.class.getDeclaredField("listHandler");
        field.setAccessible(true);
        field.set(dispatcher, new ListHandler());
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("alice", ""));
        FileProtectionStoreHolder.setStore(store);
    }

    @AfterClass
    public static void clear() {
        FileProtectionStoreHolder.clearStore();
        SecurityContextHolder.clearContext();
    }

    private static FileProtectionStore newStore() throws Exception {
        final File root = Files.createTempDirectory("fp").toFile();
        return FileProtectionStore.createFileProtectionStore(USER, new ContainerManager() {
            public Container getCachedContainer(UserInfo userInfo) { return null; }
            public void createContainer(UserInfo userInfo) { }
            public void removeContainer(UserInfo userInfo) { }
            public Container openContainer(UserInfo userInfo) throws com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException {
                return new Container(root, new File(root, "db"), "jdbc:welvolin:" + new File(root, "db").getPath(), userInfo);
            }
            public void closeContainer(UserInfo userInfo) { }
            public boolean containerExists(UserInfo userInfo) { return false; }
        });
    }

    private static void add(String folder, String filename, CheckPoint checkpoint, long size) throws Exception {
        add(folder, filename, checkpoint, size, new Version(1, 0), false);
    }

    private static void add(String folder, String filename, CheckPoint checkpoint, long size, Version version, boolean deleted) throws Exception {
        Connection connection = store.getContainer().getConnection();
        try {
            BackupFileHeader header = HeaderFactory.createBackupFileHeaderCheckpointOptional(folder, filename, version,
                    new FileAttributes(size, false, checkpoint.getTimeStamp(), checkpoint.getTimeStamp()), checkpoint);
            new AddFileProcedure(connection).execute(header, size, new byte[0], new byte[0], new byte[0], deleted);
        } finally {
            connection.close();
        }
    }

    @Test
    public void browsesCheckpointsAndBuildsTheRestoreListOfTheLatest() throws Exception {
        List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
        list("/list/checkpoints", new RestoreClient.Request("checkpoints"), new RestoreClient.ListReader<CheckPoint>(collect(checkpoints)) {
            @Override
            protected CheckPoint record(String name, java.util.Map<String, String> atts) throws Exception {
                return com.welvolin.continuity.core.net.client.impl.SessionImpl.readCheckPoint(atts);
            }
        });
        assertEquals(2, checkpoints.size());

        RestoreClient.Request files = new RestoreClient.Request("files").attribute("checkpoint", "1");
        files.child("folder").attribute("path", "/C/docs");
        assertEquals("[/C/docs/a.txt]", names("/list/checkpoint-files", files).toString());

        // The restore delegate's request: no selection, the latest checkpoint meaning all its files.
        assertEquals("[/C/docs/a.txt, /C/docs/b.txt]", names("/list/restorelist", restoreList("2")).toString());
        assertEquals("[/C/docs/a.txt]", names("/list/restorelist", restoreList("1")).toString());

        assertEquals(15, size(restoreList("2")));
    }

    /** A folder ticked below the root, as the agent's restore selection hands it on, takes in its subfolders' files. */
    @Test
    public void restoresTheFilesBelowATickedFolder() throws Exception {
        FileSelectionRegistry registry = new FileSelectionRegistry();
        registry.addIncludedFile(new ServerFile("/C", true));
        RestoreClient.Request request = restoreList("2", RestoreSelectionManager.buildSelectionList(registry));
        assertEquals("[/C/docs/a.txt, /C/docs/b.txt]", names("/list/restorelist", request).toString());
        assertEquals(15, size(request));
    }

    /** Restore sessions go on without a store when the user has none yet: the listings are empty. */
    @Test
    public void listsNothingForAUserWithNoStore() throws Exception {
        FileProtectionStoreHolder.setStore(null);
        try {
            List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
            list("/list/checkpoints", new RestoreClient.Request("checkpoints"), new RestoreClient.ListReader<CheckPoint>(collect(checkpoints)) {
                @Override
                protected CheckPoint record(String name, java.util.Map<String, String> atts) {
                    return null;
                }
            });
            assertEquals(0, checkpoints.size());
            assertEquals("[]", names("/list/search", new RestoreClient.Request("search").attribute("like", "a")).toString());
        } finally {
            FileProtectionStoreHolder.setStore(store);
        }
    }

    /** The restore search within a checkpoint, as the agent sends it: a literal % still matches, a deleted file is left out. */
    @Test
    public void searchesACheckpointForAPercentSignButNotForADeletedFile() throws Exception {
        FileProtectionStore shared = store;
        store = newStore();
        try {
            CheckPoint first = new CheckPoint(1, new Date(1000000000000L), "k");
            CheckPoint second = new CheckPoint(2, new Date(1000000100000L), "k");
            add("/C/docs", "50% off.txt", first, 10);
            add("/C/docs", "old.txt", first, 10);
            add("/C/docs", "old.txt", second, 0, new Version(2, 1), true);
            FileProtectionStoreHolder.setStore(store);
            assertEquals("[/C/docs/50% off.txt]", names("/list/search", search("*50%*")).toString());
            assertEquals("[]", names("/list/search", search("*old*")).toString());
        } finally {
            store = shared;
            FileProtectionStoreHolder.setStore(shared);
        }
    }

    /** A restore by search with the same file picked at two versions lists both versions. */
    @Test
    public void restoresEachPickedVersionOfAFileFoundBySearch() throws Exception {
        FileProtectionStore shared = store;
        store = newStore();
        try {
            add("/C/docs", "v.txt", new CheckPoint(1, new Date(1000000000000L), "k"), 10, new Version(1, 0), false);
            add("/C/docs", "v.txt", new CheckPoint(2, new Date(1000000100000L), "k"), 20, new Version(2, 1), false);
            FileProtectionStoreHolder.setStore(store);
            List<SelectionItem> selection = new ArrayList<SelectionItem>();
            selection.add(new SelectionItem(new File("/C/docs/v.txt"), new Version(2, 1)));
            selection.add(new SelectionItem(new File("/C/docs/v.txt"), new Version(1, 0)));
            Method method = RestoreClient.class.getDeclaredMethod("restoreList", List.class, AbstractFilter[].class, String.class,
                    String.class, boolean.class);
            method.setAccessible(true);
            final List<Integer> versions = new ArrayList<Integer>();
            list("/list/restorelist", (RestoreClient.Request) method.invoke(null, selection, null, "-1", "*v.txt*", false),
                    new RestoreClient.FileListReader(new RecordSetListener<BackupFileHeader>() {
                        public void next(BackupFileHeader header) {
                            if (header.getFilename().length() > 0) {
                                versions.add(header.getVersion().getVersion());
                            }
                        }
                        public void endOfList() { }
                    }));
            assertEquals("[2, 1]", versions.toString());
        } finally {
            store = shared;
            FileProtectionStoreHolder.setStore(shared);
        }
    }

    private static RestoreClient.Request search(String like) {
        return new RestoreClient.Request("search").attribute("like", like).attribute("case", "false").attribute("max", "0")
                .attribute("checkpoint", "2");
    }

    private static long size(RestoreClient.Request request) throws Exception {
        final long[] size = new long[1];
        list("/list/restorelistsize", request, new RestoreClient.ListReader<Long>(new RecordSetListener<Long>() {
            public void next(Long record) { size[0] += record; }
            public void endOfList() { }
        }) {
            @Override
            protected Long record(String name, java.util.Map<String, String> atts) {
                return Long.valueOf(atts.get("value"));
            }
        });
        return size[0];
    }

    /** Browsing a folder lists the levels asked for below it, whatever its own depth. */
    @Test
    public void listsTheFoldersBelowAFolderOfAnyDepth() throws Exception {
        final List<String> folders = new ArrayList<String>();
        RestoreClient.Request request = new RestoreClient.Request("folders").attribute("checkpoint", "2").attribute("levels", "1");
        request.child("folder").attribute("path", "/C");
        list("/list/checkpoint-folders", request, new RestoreClient.ListReader<String>(collect(folders)) {
            @Override
            protected String record(String name, java.util.Map<String, String> atts) {
                return atts.get("path");
            }
        });
        assertEquals("[/C, /C/docs]", folders.toString());
    }

    @Test(expected = WebException.class)
    public void refusesAPathThatIsNoListing() throws Exception {
        list("/list/checkpoints/", new RestoreClient.Request("checkpoints"), new StaxReader());
    }

    private static RestoreClient.Request restoreList(String checkpointID) throws Exception {
        return restoreList(checkpointID, Collections.<SelectionItem>emptyList());
    }

    private static RestoreClient.Request restoreList(String checkpointID, List<SelectionItem> selection) throws Exception {
        Method method = RestoreClient.class.getDeclaredMethod("restoreList", List.class, AbstractFilter[].class, String.class,
                String.class, boolean.class);
        method.setAccessible(true);
        return (RestoreClient.Request) method.invoke(null, selection, null, checkpointID, null, false);
    }

    private static List<String> names(String path, RestoreClient.Request request) throws Exception {
        final List<String> names = new ArrayList<String>();
        list(path, request, new RestoreClient.FileListReader(new RecordSetListener<BackupFileHeader>() {
            public void next(BackupFileHeader header) {
                if (header.getFilename().length() > 0) {
                    names.add(header.getDirectory() + "/" + header.getFilename());
                }
            }
            public void endOfList() { }
        }));
        Collections.sort(names);
        return names;
    }

    private static <R> RecordSetListener<R> collect(final List<R> records) {
        return new RecordSetListener<R>() {
            public void next(R record) { records.add(record); }
            public void endOfList() { }
        };
    }

    /** Sends the request through the dispatcher and parses the answer with the given reader. */
    private static void list(String path, RestoreClient.Request request, StaxReader reader) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        request.writeRequest(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        dispatcher.dispatch(ServletCall.request(path, null, body.toByteArray()), ServletCall.response(out));
        reader.parse(new ByteArrayInputStream(out.toByteArray()));
    }
}
