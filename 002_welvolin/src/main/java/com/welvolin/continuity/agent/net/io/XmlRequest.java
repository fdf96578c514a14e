/*
 * Builds a small element tree in memory and serializes it as a Fast Infoset binary XML document.
 * Elements are created only through the request's add methods, which check that the tag is
 * non-blank and, for nested adds, that the parent belongs to the same request. Attributes are set
 * on an Element, and write walks the tree depth-first from the root, emitting each element's
 * attributes before its children.
 */
package com.welvolin.continuity.agent.net.io;

import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class XmlRequest {
    private Element root;

    public XmlRequest(String tag) {
        if (tag == null || tag.trim().length() == 0)
            throw new IllegalArgumentException("Invalid XML tag");

        root = new Element(this, tag);
    }

    public Element root() {
        return root;
    }

    public Element add(String tag) {
        if (tag == null || tag.trim().length() == 0)
            throw new IllegalArgumentException("Invalid XML tag");

        Element child = new Element(this, tag);
        root.children.add(child);
        return child;
    }

    /**
     * Rejects a parent created by another XmlRequest, so one element tree never mixes documents.
     */
    public Element add(Element parent, String tag) {
        if (parent == null || parent.document != this)
            throw new IllegalArgumentException("Invalid XML document structure");

        if (tag == null || tag.trim().length() == 0)
            throw new IllegalArgumentException("Invalid XML tag");

        Element child = new Element(this, tag);
        parent.children.add(child);
        return child;
    }

    public void write(OutputStream stream) throws IOException {
        try {
            StAXDocumentSerializer serializer = new StAXDocumentSerializer();
            serializer.setOutputStream(stream);

            // Declares ISO-8859-1 and XML 1.0 in the document header; the header is written before
            // the root and ended after it.
            serializer.writeStartDocument("ISO-8859-1", "1.0");

            root.write(serializer);

            serializer.writeEndDocument();
            serializer.flush();

        } catch (Exception x) {
            // Any serializer failure, including XMLStreamException, reaches callers as an
            // IOException carrying only the original message.
            throw new IOException(x.getMessage());
        }
    }

    public static class Element {
        private XmlRequest document;
        private String tag;
        private Map<String, String> attributes = new HashMap<String, String>();
        private List<Element> children = new Vector<Element>();

        private Element(XmlRequest document, String tag) {
            if (tag == null || tag.trim().length() == 0)
                throw new IllegalArgumentException("Invalid XML tag");

            this.document = document;
            this.tag = tag;
        }

        private void write(StAXDocumentSerializer serializer) throws XMLStreamException {
            serializer.writeStartElement(tag);

            // Attributes come from a HashMap, so their output order is not the order they were set
            // in.
            Iterator<String> ix = attributes.keySet().iterator();
            while(ix.hasNext()) {
                String name = ix.next();
                String value = attributes.get(name);

                // A null attribute value is written as an empty string.
                serializer.writeAttribute(name, value == null ? "" : value);
            }

            Iterator<Element> jx = children.iterator();
            while(jx.hasNext()) {
                jx.next().write(serializer);
            }

            serializer.writeEndElement();
        }

        public void attribute(String name, String value) {
            attributes.put(name, value);
        }
    }
}
