/*
 * Serializes a directory-creation request as an ISO-8859-1 XML document: a mkdir root holding a
 * folder element with the directory path, and a checkpoint child with ID, formatted timestamp and
 * key ID. The constructor requires a DirHeader, and writeRequest writes it in one pass and flushes
 * at the end.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.DirHeader;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class MkDirRequestEntity extends BrsRequestEntity
	{
	// =================================================================================================================
	//	DATA MEMBERS
	protected DirHeader header;


	// =================================================================================================================
	//	CONSTRUCTOR
	public MkDirRequestEntity(DirHeader header)
		{
		// A null header is rejected here so writeRequest can read it without checks.
		if (header == null)
			throw new IllegalArgumentException("Invalid directory");
		this.header = header;
		}


	// =================================================================================================================
	//	METHODS
	public void writeRequest(OutputStream out) throws IOException
		{
		try
			{
			// initialize the writer
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "ISO-8859-1");

			// begin writing xml header.
			writer.writeStartDocument("ISO-8859-1", "1.0");
			writer.writeStartElement("mkdir");
			writer.writeStartElement("folder");
			writer.writeAttribute("path", header.getDirectory());

			// check point information
			writer.writeStartElement("checkpoint");
			// The checkpoint is required; a header without one raises an exception that the catch
			// below rethrows as IOException.
			writer.writeAttribute("ID", Long.toString(header.getCheckpoint().getID()));
			writer.writeAttribute("timestamp", DF.format(header.getCheckpoint().getTimeStamp()));
			writer.writeAttribute("keyID", header.getCheckpoint().getEncryptionKeyID());
			writer.writeEndElement();

			// close tags.
			writer.writeEndElement();
			// These two calls close folder and then mkdir, in that order.
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			}
		catch (Exception x)
			{
			// Only the message of the original exception is kept.
			throw new IOException(x.getMessage());
			}
		}
	}
