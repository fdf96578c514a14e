package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.util.ClientSingleton;

/**
 * J7 restore: the restore wizard lists the checkpoints the server holds for the user (the server's
 * restore listing, here a stand-in answering as its list handler does).
 */
public class RestoreCheckpointsTest {

    private HttpsServer server;

    @After
    public void stop() {
        ClientSingleton.resetClients();
        AgentTestContext.stop();
        server.stop(0);
    }

    @Test
    public void theWizardListsTheServersCheckpoints() throws Exception {
        AgentTestContext.paired();
        server = AgentTestContext.brsServer();
        server.createContext("/agent/brs/list/checkpoints", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("<result><checkpoint ID=\"1001\" timestamp=\"2026-12-01 12:00:00\" keyID=\"\"/>"
                        + "<checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/></result>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        RestoreWizardDataModel model = new RestoreWizardDataModel();
        model.load(null);
        assertEquals(2, model.getCheckpoints().size());
        assertEquals(1002L, model.getLatestCheckPoint().getID());
    }
}
