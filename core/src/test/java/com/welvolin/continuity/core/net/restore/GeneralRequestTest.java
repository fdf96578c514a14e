package com.welvolin.continuity.core.net.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.commons.httpclient.HttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The answers of the general servlet: an account on success, the exception of its status code
 * otherwise, with the client's version header on every request.
 */
public class GeneralRequestTest {

    private HttpServer server;
    private volatile int status;
    private volatile String clientVersion;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/general", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                clientVersion = exchange.getRequestHeaders().getFirst("Client-Version");
                exchange.sendResponseHeaders(status, 0);
                if (status == 200) {
                    try {
                        StAXDocumentSerializer w = new StAXDocumentSerializer();
                        w.setOutputStream(exchange.getResponseBody());
                        w.writeStartDocument("ISO-8859-1", "1.0");
                        w.writeStartElement("authenticate");
                        w.writeStartElement("user");
                        w.writeStartElement("account");
                        w.writeAttribute("size", "500");
                        w.writeAttribute("used", "20");
                        w.writeEndElement();
                        w.writeEndElement();
                        w.writeEndElement();
                        w.writeEndDocument();
                        w.flush();
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private GeneralImpl general() {
        BrsClientConnectionManager manager = new BrsClientConnectionManager();
        GeneralImpl general = new GeneralImpl(manager, new HttpClient(manager), "http://127.0.0.1:" + server.getAddress().getPort() + "/general");
        general.setVersion("5.0.0");
        return general;
    }

    @Test
    public void authenticateAnswersTheAccount() throws Exception {
        status = 200;
        AccountStatus account = general().authenticate("key", null);
        assertEquals(500, account.accountSize);
        assertEquals(20, account.accountUsed);
        assertEquals(null, account.fpCheckPoint);
        assertEquals("5.0.0", clientVersion);
    }

    @Test
    public void statusCodesBecomeTheirExceptions() throws Exception {
        Object[][] cases = { { 551, AccountClearedException.class }, { 557, AccountIsNotPairedToServerException.class },
                { 552, MaximumServerSessionsReached.class }, { 500, RequestFailedException.class } };
        for (Object[] c : cases) {
            status = (Integer) c[0];
            try {
                general().authenticate("key", null);
                fail("no exception for " + status);
            } catch (Exception e) {
                assertEquals(c[1], e.getClass());
            }
        }
    }
}
