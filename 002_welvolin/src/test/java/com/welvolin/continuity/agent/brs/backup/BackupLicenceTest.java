package com.welvolin.continuity.agent.brs.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.util.ClientSingleton;

/**
 * J2 backup now, at the point where an unlicensed server stops it: the backup session start asks
 * the server to check the account, pairing and licence, and the refusal (599) is reported as "no
 * valid licence".
 */
public class BackupLicenceTest {

    private HttpsServer server;

    @After
    public void stop() {
        ClientSingleton.resetClients();
        AgentTestContext.stop();
        server.stop(0);
    }

    @Test
    public void anUnlicensedServerRefusesTheBackupSession() throws Exception {
        AgentTestContext.paired();
        server = AgentTestContext.brsServer();
        final List<String> requests = new ArrayList<String>();
        server.createContext("/agent/brs/session/start", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().getQuery());
                exchange.sendResponseHeaders(599, -1);
                exchange.close();
            }
        });
        try {
            ClientSingleton.getBackupClient().startSession(null, null, null);
            fail("the server has no licence");
        } catch (Exception e) {
            assertEquals(BackupSessionReason.NO_VALID_LICENSE, BackupSessionReason.parse(e));
        }
        assertTrue(requests.toString(), requests.get(0).contains("validateLicense=true") && requests.get(0).contains("pairingId=pair-1"));
    }
}
