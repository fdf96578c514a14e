package com.welvolin.continuity.core.net.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The versions of a get answer reach the handler with their headers and exact bytes.
 */
public class GetAnswerTest {

    @Test
    public void versionsAndTheirOctetsReachTheHandler() throws Exception {
        byte[] full = new byte[10000];
        for (int i = 0; i < full.length; i++) {
            full[i] = (byte) (i * 7);
        }
        byte[] delta = { 1, 2, 3 };

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        StAXDocumentSerializer w = new StAXDocumentSerializer();
        w.setOutputStream(answer);
        w.writeStartDocument("ISO-8859-1", "1.0");
        w.writeStartElement("get");
        w.writeStartElement("fileset");
        w.writeAttribute("folder", "C:/data");
        w.writeAttribute("filename", "a.txt");
        w.writeAttribute("size", "10003");
        w.writeAttribute("resultsize", "10000");
        w.writeAttribute("noofversions", "2");
        int version = 1;
        for (byte[] data : new byte[][] { full, delta }) {
            w.writeStartElement("file");
            w.writeStartElement("version");
            w.writeAttribute("version", Integer.toString(version));
            w.writeAttribute("parent", Integer.toString(version - 1));
            w.writeEndElement();
            w.writeStartElement("checkpoint");
            w.writeAttribute("ID", "5");
            w.writeAttribute("timestamp", "2026-12-17 01:02:03");
            w.writeAttribute("keyID", "k");
            w.writeEndElement();
            w.writeStartElement("attributes");
            w.writeAttribute("size", Integer.toString(data.length));
            w.writeAttribute("compressed", "N");
            w.writeAttribute("createdDate", "20261217010203");
            w.writeAttribute("modifiedDate", "");
            w.writeEndElement();
            w.writeStartElement("data");
            for (int off = 0; off < data.length; off += 4096) {
                w.writeOctets(data, off, Math.min(4096, data.length - off));
            }
            w.writeEndElement();
            w.writeEndElement();
            version++;
        }
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndDocument();
        w.flush();

        final List<ByteArrayOutputStream> streams = new ArrayList<ByteArrayOutputStream>();
        final List<BackupFileHeader> completed = new ArrayList<BackupFileHeader>();
        final long[] started = new long[3];
        new RestoreClient.GetReader(new GetFileHandler() {
            @Override
            public void start(String folder, String filename, long numBytesIn, long numBytesOut, int numVersions) {
                started[0] = numBytesIn;
                started[1] = numBytesOut;
                started[2] = numVersions;
            }

            @Override
            public OutputStream getNextStream(BackupFileHeader header) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                streams.add(stream);
                return stream;
            }

            @Override
            public void complete(BackupFileHeader header) {
                completed.add(header);
            }
        }).parse(new ByteArrayInputStream(answer.toByteArray()));

        assertArrayEquals(new long[] { 10003, 10000, 2 }, started);
        assertArrayEquals(full, streams.get(0).toByteArray());
        assertArrayEquals(delta, streams.get(1).toByteArray());
        assertEquals(2, completed.get(1).getVersion().getVersion());
        assertEquals(1, completed.get(1).getVersion().getParentVersion());
        assertEquals("C:/data/a.txt", completed.get(0).getPath());
        assertEquals(5, completed.get(0).getCheckpoint().getID());
        assertEquals(null, completed.get(0).getAttributes().modifiedDate);
    }
}
