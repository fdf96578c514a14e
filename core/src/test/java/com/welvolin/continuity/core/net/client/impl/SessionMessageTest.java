package com.welvolin.continuity.core.net.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Test;

/**
 * BRS messages read the same whether they come as Fast Infoset or as plain XML.
 */
public class SessionMessageTest {

    /** The answer to a session start, written the way the server writes it. */
    private static void writeSessionAnswer(XMLStreamWriter w) throws Exception {
        w.writeStartDocument("ISO-8859-1", "1.0");
        w.writeStartElement("session");
        w.writeStartElement("user");
        w.writeStartElement("account");
        w.writeAttribute("size", "1000");
        w.writeAttribute("used", "250");
        w.writeAttribute("status", "true");
        w.writeEndElement();
        w.writeEndElement();
        w.writeStartElement("server");
        w.writeStartElement("version");
        w.writeAttribute("major", "5");
        w.writeAttribute("minor", "0");
        w.writeAttribute("build", "0");
        w.writeAttribute("compatible", "true");
        w.writeEndElement();
        w.writeStartElement("account");
        w.writeAttribute("free", "99");
        w.writeEndElement();
        w.writeEndElement();
        w.writeStartElement("checkpoints");
        w.writeStartElement("FP");
        w.writeAttribute("ID", "42");
        w.writeAttribute("timestamp", "2026-12-17 01:02:03");
        w.writeAttribute("keyID", "k1");
        w.writeEndElement();
        w.writeEndElement();
        w.writeStartElement("resumable");
        w.writeStartElement("FP");
        w.writeStartElement("file");
        w.writeAttribute("filepath", "C:/data/a.txt");
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndDocument();
        w.flush();
    }

    private static SessionImpl.SessionReader read(byte[] message) throws Exception {
        SessionImpl.SessionReader reader = new SessionImpl.SessionReader();
        reader.parse(new ByteArrayInputStream(message));
        return reader;
    }

    @Test
    public void sessionAnswerReadsAlikeInFastInfosetAndPlainXml() throws Exception {
        ByteArrayOutputStream fi = new ByteArrayOutputStream();
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        serializer.setOutputStream(fi);
        writeSessionAnswer(serializer);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        writeSessionAnswer(XMLOutputFactory.newInstance().createXMLStreamWriter(xml, "ISO-8859-1"));

        for (byte[] message : new byte[][] { fi.toByteArray(), xml.toByteArray() }) {
            SessionImpl.SessionReader reader = read(message);
            assertEquals(1000, reader.status.accountSize);
            assertEquals(250, reader.status.accountUsed);
            assertEquals(99, reader.status.serverFreeSpace);
            assertEquals("5.0.0", reader.status.serverVersion);
            assertTrue(reader.status.compatible);
            assertEquals(42, reader.status.fpCheckPoint.getID());
            assertEquals("2026-12-17 01:02:03", reader.status.fpCheckPoint.getTimeStampString());
            assertArrayEquals(new String[] { "C:/data/a.txt" }, reader.status.resumable);
        }
    }

    @Test
    public void sessionStartCarriesCheckpointAndShortcutsAsTheServerReadsThem() throws Exception {
        CheckPoint checkpoint = new CheckPoint(7, new Date(1000000000000L), "key");
        ShortcutMappings mappings = new ShortcutMappings(Collections.singleton(new ShortcutFolder("Desktop", "C:/Users/a/Desktop")));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new SessionImpl.StartSessionEntity(checkpoint, mappings).writeRequest(body);

        final Map<String, Map<String, String>> seen = new HashMap<String, Map<String, String>>();
        new StaxReader() {
            @Override
            protected void startElement(String path, String name, Map<String, String> attributes) {
                seen.put(path, attributes);
            }
        }.parse(new ByteArrayInputStream(body.toByteArray()));

        assertEquals("7", seen.get("/start-session/checkpoint").get("ID"));
        assertEquals(checkpoint.getTimeStampString(), seen.get("/start-session/checkpoint").get("timestamp"));
        assertEquals("Desktop", seen.get("/start-session/shortcut-mappings/folder").get("shortcut"));
        assertEquals("C:/Users/a/Desktop", seen.get("/start-session/shortcut-mappings/folder").get("path"));
    }
}
