package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.StaXIOException;
import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;
import com.sun.xml.fastinfoset.stax.StAXDocumentParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a BRS message, Fast Infoset or plain XML (told apart by the Fast Infoset header), and
 * reports element starts with the path to the element ("/a/b"), element ends and text to the
 * methods subclasses override.
 */
public class StaxReader {

    protected static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

    /** First bytes of a Fast Infoset document (ITU-T X.891). */
    private static final byte[] FI_HEADER = { (byte) 0xE0, 0, 0, 1 };

    private final StringBuilder path = new StringBuilder();

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void parse(InputStream in) throws IOException {
        try {
            InputStream input = in.markSupported() ? in : new BufferedInputStream(in);
            XMLStreamReader reader;
            StAXDocumentParser fiParser = null;
            if (isFastInfoset(input)) {
                fiParser = new StAXDocumentParser();
                fiParser.setInputStream(input);
                reader = fiParser;
            } else {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                reader = factory.createXMLStreamReader(input);
            }
            while (reader.hasNext()) {
                if (cancelled) {
                    throw new IOException("Transfer cancelled.");
                }
                switch (reader.next()) {
                case XMLStreamConstants.START_ELEMENT:
                    String tag = reader.getLocalName();
                    Map<String, String> attributes = new HashMap<String, String>();
                    for (int i = 0; i < reader.getAttributeCount(); i++) {
                        attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
                    }
                    path.append('/').append(tag);
                    startElement(path.toString(), tag, attributes);
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    String end = reader.getLocalName();
                    endElement(path.toString(), end);
                    path.setLength(path.length() - end.length() - 1);
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.CDATA:
                    if (fiParser != null && fiParser.getTextAlgorithmBytes() != null) {
                        characters(path.toString(), fiParser.getTextAlgorithmBytesClone());
                    } else {
                        characters(path.toString(), reader.getText());
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (StaXIOException x) {
            throw x;
        } catch (Exception x) {
            throw new StaXIOException("StaXReader error: " + (x.getMessage() == null ? x.toString() : x.getMessage()));
        }
    }

    private static boolean isFastInfoset(InputStream in) throws IOException {
        in.mark(FI_HEADER.length);
        try {
            for (byte b : FI_HEADER) {
                if (in.read() != (b & 0xFF)) {
                    return false;
                }
            }
            return true;
        } finally {
            in.reset();
        }
    }

    protected void startElement(String path, String name, Map<String, String> attributes) throws IOException {
    }

    protected void endElement(String path, String name) throws IOException {
    }

    protected void characters(String path, String text) throws IOException {
    }

    protected void characters(String path, byte[] data) throws IOException {
    }
}
