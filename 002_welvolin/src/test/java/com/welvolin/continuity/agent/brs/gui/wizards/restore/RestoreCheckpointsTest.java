package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.restore.RestoreProcess;
import com.welvolin.continuity.agent.io.file.RestoreFileHandler;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * Restore: the restore wizard lists the checkpoints the server holds for the user (the server's
 * restore listing, here a stand-in answering as its list handler does).
 */
public class RestoreCheckpointsTest {

    private HttpsServer server;

    @After
    public void stop() {
        ClientSingleton.resetClients();
        AgentTestContext.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theWizardListsTheServersCheckpoints() throws Exception {
        AgentTestContext.paired();
        server = AgentTestContext.brsServer();
        answer("/agent/brs/list/checkpoints", ("<result><checkpoint ID=\"1001\" timestamp=\"2026-12-01 12:00:00\" keyID=\"\"/>"
                + "<checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/></result>").getBytes("UTF-8"));
        RestoreWizardDataModel model = new RestoreWizardDataModel();
        model.load(null);
        assertEquals(2, model.getCheckpoints().size());
        assertEquals(1002L, model.getLatestCheckPoint().getID());
    }

    /**
     * The wizard's choices (a file of the latest checkpoint, restored to another folder) come back
     * (below it along its own path, as the options page offers) through the agent's restore process: the restore list and the file's stored version (encrypted
     * with the user's key, as a backup sends it) from the server's restore requests.
     */
    @Test
    public void aChosenFileIsRestoredToAnotherFolder() throws Exception {
        AgentTestContext.paired("userService", AgentTestContext.standIn(RemoteUserService.class));
        Property.USER_KEY.setValue("alices-key");
        server = AgentTestContext.brsServer();
        String file = "<version version=\"1\" parent=\"0\"/><checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/>"
                + "<attributes size=\"5\" compressed=\"N\" createdDate=\"\" modifiedDate=\"\"/>";
        answer("/agent/brs/list/checkpoints", "<result><checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/></result>".getBytes("UTF-8"));
        answer("/agent/brs/list/restorelist", ("<result><file folder=\"/data/docs\" filename=\"notes.txt\">" + file + "</file></result>").getBytes("UTF-8"));
        answer("/agent/brs/session/start", "<session/>".getBytes("UTF-8"));
        answer("/agent/brs/session/end", new byte[0]);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        OutputStream encrypt = new PBECryptoOutputStream(data, new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(),
                "alices-key".toCharArray()));
        encrypt.write("hello".getBytes("UTF-8"));
        encrypt.close();
        ByteArrayOutputStream get = new ByteArrayOutputStream();
        StAXDocumentSerializer writer = new StAXDocumentSerializer();
        writer.setOutputStream(get);
        writer.writeStartDocument();
        writer.writeStartElement("get");
        writer.writeStartElement("fileset");
        writer.writeAttribute("folder", "/data/docs");
        writer.writeAttribute("filename", "notes.txt");
        writer.writeStartElement("file");
        writer.writeStartElement("version");
        writer.writeAttribute("version", "1");
        writer.writeAttribute("parent", "0");
        writer.writeEndElement();
        writer.writeStartElement("attributes");
        writer.writeAttribute("size", "5");
        writer.writeAttribute("compressed", "N");
        writer.writeEndElement();
        writer.writeStartElement("data");
        writer.writeOctets(data.toByteArray(), 0, data.size());
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
        answer("/agent/brs/get/all", get.toByteArray());

        RestoreWizardDataModel model = new RestoreWizardDataModel();
        model.load(null);
        model.setSelectedCheckPoint(model.getLatestCheckPoint());
        FileSelectionRegistry selection = new FileSelectionRegistry();
        selection.addIncludedFile(new File("/data/docs/notes.txt"));
        model.setFileSelectionRegistry(selection);
        RestoreOptions options = new RestoreOptions(model);
        new Thread() {
            public void run() {
                // closes the warning that a chosen folder gets as the user closes it, and no
                // other dialog an earlier test left showing
                String title = ViewUtil.getMessage("restore.wizard.options.specified.warning.title");
                for (;;) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                            window.dispose();
                            return;
                        }
                    }
                    Thread.yield();
                }
            }
        }.start();
        options.getSpecifiedDestinationRadioButton().setSelected(true);
        File target = Files.createTempDirectory("restored").toFile();
        options.getDirectoryBrowseTextField().setText(target.getPath());
        model.setFileDestination(options.createFileDestination(null));
        model.save();
        new RestoreProcess().execute();

        assertEquals("hello", new String(Files.readAllBytes(new File(target, "data/docs/notes.txt").toPath()), "UTF-8"));
    }

    /** A version chosen in a folder ticked again inside an unticked one goes in the restore set. */
    @Test
    public void aVersionInAFolderTickedInsideAnUntickedOneIsKept() {
        FileSelectionRegistry selection = new FileSelectionRegistry();
        selection.addIncludedFile(new File("/data"));
        selection.addExcludedFile(new File("/data/docs"));
        selection.addIncludedFile(new File("/data/docs/kept"));
        selection.updateSelectedFileVersion(new File("/data/docs/kept/notes.txt"), new Version(1, 0));
        assertEquals(1, selection.getSpecificFileVersions().size());
    }

    /** A file whose restore stops before it is complete (aborted or failed) leaves no temp file in its folder. */
    @Test
    public void aFileWhoseRestoreStopsLeavesNoTempFileBehind() throws Exception {
        File target = Files.createTempDirectory("restored").toFile();
        RestoreFileHandler handler = new RestoreFileHandler(new File(target, "notes.txt"), new File(target, "notes.build"), null, null,
                "alices-key".toCharArray(), false);
        handler.cleanup();
        assertEquals(0, target.list().length);
    }

    private void answer(String path, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }
}
