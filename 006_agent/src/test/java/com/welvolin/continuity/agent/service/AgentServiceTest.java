package com.welvolin.continuity.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvolin.blockdelta.bitmaps.BitmapsNettEffect;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.continuity.agent.AgentConstants;
import com.welvolin.continuity.agent.service.admin.AdminService;
import com.welvolin.continuity.agent.service.blockfilter.Bitmap;
import com.welvolin.continuity.agent.service.blockfilter.BlockfilterService;
import com.welvolin.continuity.agent.service.logging.SnapshotLogService;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalException;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalService;
import com.welvolin.continuity.agent.service.ntfschangejournal.VolumeChangeJournal;
import com.welvolin.continuity.agent.service.updater.UpdaterService;
import com.welvolin.continuity.agent.service.updater.UpdaterServiceImpl;
import com.welvolin.continuity.agent.service.vss.VSSService;
import com.welvolin.continuity.common.util.io.IniEditor;
import com.welvolin.util.ntfschangejournal.path.RecordBatch;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * Starts the agent service from its main and calls each service over RMI, the way the agent does.
 */
public class AgentServiceTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static int port;
    private static File drive, logs, ini;
    private static long oldMarker = System.currentTimeMillis() - 60000;
    private static ConfigurableApplicationContext service;

    @BeforeClass
    public static void start() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        drive = folder.newFolder("c");
        logs = new File(folder.getRoot(), "logs");
        File bitmaps = folder.newFolder("bitmaps");
        ini = folder.newFile(AgentConstants.AGENT_INI_FILE);
        FileUtils.writeStringToFile(ini, "[Configuration]\n" + AgentConstants.WELVOLIN_AGENT_SERVER_FORCE_UPDATE + "=true\n");
        service = AgentServiceMain.start("agentservice.rmi.port=" + port, "agentservice.logs.dir=" + logs,
                "agentservice.bitmaps.dir=" + bitmaps, "agentservice.agent.dir=" + ini.getParent(), "ntfschangejournal.drive.C=" + drive);
    }

    @AfterClass
    public static void stop() {
        service.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T client(Class<T> type) {
        RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
        proxy.setServiceUrl("rmi://localhost:" + port + "/" + type.getSimpleName());
        proxy.setServiceInterface(type);
        proxy.afterPropertiesSet();
        return (T) proxy.getObject();
    }

    @Test
    public void vssSnapshotsTheVolumes() throws Exception {
        VSSService vss = client(VSSService.class);
        assertEquals(Arrays.asList(drive.getPath()), Arrays.asList(vss.createSnapshots(drive.getPath())));
        vss.closeSnapshots();
    }

    @Test
    public void changeJournalListsFoldersAndChanges() throws Exception {
        NTFSChangeJournalService journal = client(NTFSChangeJournalService.class);
        new File(drive, "docs").mkdir();
        assertTrue(journal.changeJournalSupported("C:"));
        VolumeChangeJournal before = journal.getChangeJournal("C:");
        assertTrue(journal.changeJournalExists("C:"));
        assertEquals("[docs]", names(journal.getMFTRecords("C:", 0, Long.MAX_VALUE, true)).toString());

        FileUtils.writeStringToFile(new File(drive, "docs/new.txt"), "new");
        assertEquals("[new.txt]", names(journal.getJournalRecords("C:", before.getNextUSN())).toString());

        assertFalse(journal.changeJournalSupported("Q:"));
        try {
            journal.getChangeJournal("Q:");
            throw new AssertionError("a journal for a drive that has none");
        } catch (NTFSChangeJournalException expected) {
        }
    }

    private static Set<String> names(RemoteIterator<RecordBatch> batches) throws Exception {
        Set<String> names = new TreeSet<String>();
        while (batches.hasNext()) {
            RecordBatch batch = batches.next();
            names.addAll(Arrays.asList(batch.names).subList(0, batch.length()));
        }
        return names;
    }

    @Test
    public void blockfilterBitmapsCoverTheJournalledChanges() throws Exception {
        BlockfilterService blockfilter = client(BlockfilterService.class);
        NTFSChangeJournalService journal = client(NTFSChangeJournalService.class);
        File file = new File(drive, "f.txt");
        FileUtils.writeStringToFile(file, "one");
        long start = journal.getChangeJournal("C:").getNextUSN();
        long marker = blockfilter.mark();

        FileUtils.writeStringToFile(file, "one and two");
        blockfilter.mark();
        List<Long> usns = new ArrayList<Long>();
        RemoteIterator<RecordBatch> records = journal.getJournalRecords("C:", start);
        while (records.hasNext()) {
            RecordBatch batch = records.next();
            for (int i = 0; i < batch.length(); i++) {
                usns.add(batch.usns[i]);
            }
        }

        // merged as the agent merges them
        BitmapsNettEffect merged = new BitmapsNettEffect();
        RemoteIterator<Bitmap> bitmaps = blockfilter.getBitmaps(oldMarker);
        List<Long> markers = new ArrayList<Long>();
        while (bitmaps.hasNext()) {
            Bitmap bitmap = bitmaps.next();
            markers.add(bitmap.getMarker());
            merged.append(ByteBuffer.wrap(bitmap.getData()), null, null);
        }
        assertEquals(marker, (long) markers.get(0));
        assertEquals(2, markers.size());
        BitmapChanges changes = merged.changes();
        assertTrue(changes.bitmap("C:" + File.separator + "f.txt").isChanged(0));
        assertFalse(usns.isEmpty());
        long[] changed = new long[usns.size()];
        for (int i = 0; i < changed.length; i++) {
            changed[i] = usns.get(i);
        }
        assertTrue(changes.verify('C', changed));
    }

    @Test
    public void updaterPointsItsSettingsAtTheServerAndRunsTheUpdater() throws Exception {
        final List<String> requests = new ArrayList<String>();
        HttpServer updateServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        updateServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        updateServer.start();
        File root = folder.newFolder("app");
        FileUtils.writeStringToFile(new File(root, "updater.ini"), "[General]\nURL=http://old.example:80/updates/check?username=bob\n");
        File updater = new File(root, "updater.exe");
        FileUtils.copyURLToFile(getClass().getResource("/updater/updater.exe"), updater);
        updater.setExecutable(true);
        try {
            String serverPort = String.valueOf(updateServer.getAddress().getPort());
            client(UpdaterService.class).update(root, "localhost", serverPort, "alice");
            File log = new File(root, "updater.log");
            for (int i = 0; i < 100 && !(log.exists() && FileUtils.readFileToString(log).contains("exit:")); i++) {
                Thread.sleep(100);
            }
            IniEditor settings = new IniEditor(true);
            settings.load(new File(root, "updater.ini"));
            assertEquals("http://localhost:" + serverPort + "/updates/check?username=alice", settings.get("General", "URL"));
            assertTrue(FileUtils.readFileToString(log).contains("args: /silentall -nofreqcheck"));
            assertEquals(Arrays.asList("/updates/check?username=alice"), requests);
        } finally {
            updateServer.stop(0);
        }
    }

    @Test
    public void updaterUrlCarriesAUsernameWithASpaceAndAnAmpersand() {
        String url = new UpdaterServiceImpl() {
            String url() {
                return replaceHostAndPort("http://old.example:80/updates/check", "localhost", "8080", "ann lee&co");
            }
        }.url();
        assertEquals("http://localhost:8080/updates/check?username=ann+lee%26co", url);
    }

    @Test
    public void snapshotLogIsMovedToTheExportFolder() throws Exception {
        SnapshotLogService logService = client(SnapshotLogService.class);
        File snapshot = new File(logService.createSnapshotLog());
        assertTrue(snapshot.isFile());
        assertEquals(new File(logs, "export"), new File(logService.getExportDirectory()));
        assertEquals(new File(logs, "export"), snapshot.getParentFile());
        assertTrue(snapshot.getName(), snapshot.getName().matches("agentservice\\.[-_0-9]+\\.log"));
        logService.delete(Arrays.asList(snapshot));
        assertFalse(snapshot.exists());
    }

    @Test
    public void adminRunsCommandsAndResetsTheForceUpdateFlag() throws Exception {
        AdminService admin = client(AdminService.class);
        assertEquals(3, admin.executeNativeOSCommand("exit 3"));
        File spaced = new File(folder.getRoot(), "a b");
        assertEquals(0, admin.executeNativeOSCommand("touch \"" + spaced + "\""));
        assertTrue(spaced.exists());

        admin.resetForceUpdateServerFlag();
        IniEditor settings = new IniEditor(true);
        settings.load(ini);
        assertEquals("false", settings.get("Configuration", AgentConstants.WELVOLIN_AGENT_SERVER_FORCE_UPDATE));
    }
}
