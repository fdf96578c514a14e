package com.welvolin.continuity.agent.brs.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.logging.SnapshotFileAppenderLocator;

/**
 * Export logs: after a backup the agent snapshots its log and uploads it (multipart, gzipped)
 * to the server's upload servlet, here a stand-in on this machine.
 */
public class ExportLogsTest {

    private HttpServer server;

    @After
    public void stop() {
        AgentTestContext.stop();
        server.stop(0);
    }

    @Test
    public void theAgentLogIsUploadedToTheServer() throws Exception {
        final List<String> uploads = new ArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/fileupload/agentlog", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                IOUtils.copy(exchange.getRequestBody(), body);
                uploads.add(body.toString("ISO-8859-1"));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        AgentTestContext.paired();
        ServiceLocator.getLogFileUploader().setUrl("http://localhost:" + server.getAddress().getPort() + "/fileupload/agentlog");
        // snapshots left by earlier runs of this JVM's user are uploaded too: start from none
        File exported = new File(SnapshotFileAppenderLocator.getSnapshotFileAppender().getExportDirectory());
        if (exported.isDirectory()) {
            FileUtils.cleanDirectory(exported);
        }
        Logger.getLogger(getClass()).info("a line for the server");
        new ExportLogs().execute();
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("filename=\"agent.") && uploads.get(0).contains("application/x-gzip"));
        // the name's time is read by the server's log janitor on a 24-hour clock
        Matcher stamp = Pattern.compile("filename=\"agent\\.([0-9_-]{19})").matcher(uploads.get(0));
        assertTrue(stamp.find());
        assertTrue(Math.abs(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").parse(stamp.group(1)).getTime() - System.currentTimeMillis()) < 60000);
    }
}
