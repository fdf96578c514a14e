package com.welvolin.continuity.agent.ui;

import static com.welvolin.continuity.agent.AgentTestContext.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.UserQuotaInfo;
import com.welvolin.continuity.server.event.RemoteEventService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * `agent backup` and Backup now: the command line's request starts the backup action, which
 * runs the backup until the server's licence check refuses its session; the session's report says
 * so.
 */
public class CommandLineBackupTest {

    private HttpsServer server;

    private final String userHome = System.getProperty("user.home");

    @After
    public void stop() {
        System.setProperty("user.home", userHome);
        server.stop(0);
        ClientSingleton.resetClients();
        AgentTestContext.stop();
    }

    @Test
    public void aCommandLineBackupRunsUntilTheServersLicenceRefusesIt() throws Exception {
        // a document to back up in the user's Documents (a shortcut of the test policy)
        File home = Files.createTempDirectory("home").toFile();
        assertTrue(new File(home, "Documents").mkdirs());
        FileUtils.writeStringToFile(new File(home, "Documents/letter.txt"), "Dear server");
        System.setProperty("user.home", home.getPath());
        UserAccountInfo account = new UserAccountInfo(2, "staff", 7, "Alice", "alice", true,
                new UserQuotaInfo(1 << 30, 0, 1 << 30), new UserAccountClearing());
        account.setPairingId("pair-1");
        AgentTestContext.paired("userService", standIn(RemoteUserService.class, "retrieveUserAccountInfo", account),
                "eventService", standIn(RemoteEventService.class));
        server = AgentTestContext.brsServer();
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().getPath());
                if (exchange.getRequestURI().getPath().endsWith("/session/start")) {
                    requests.add(exchange.getRequestURI().getQuery());
                }
                // the licence stand-in refuses the session start; nothing else is served
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/session/start") ? 599 : 404, -1);
                exchange.close();
            }
        });
        // started as the agent starts them
        ServiceLocator.getOpportunisticBackup().start();
        AgentDesktopManager.getInstance();
        AgentDesktopManager.backup();
        long end = System.currentTimeMillis() + 60000;
        while (!requests.contains("/agent/brs/session/start") || ProcessRegistry.isProcessRunning("backup_process")) {
            assertTrue("the backup ends within a minute", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        ReportSessionPL[] sessions = ReportSessionPLDaoFactory.create().findAll();
        assertEquals(1, sessions.length);
        assertEquals(BackupSessionReason.NO_VALID_LICENSE.getId(), sessions[0].getReason());
        // the session start asked the server to check the licence for this pairing
        String query = requests.get(requests.indexOf("/agent/brs/session/start") + 1);
        assertTrue(query, query.contains("validateLicense=true") && query.contains("pairingId=pair-1"));
    }
}
