/*
 * Serializes a delete request for one backed-up file as an ISO-8859-1 XML document onto a stream
 * supplied by the caller. The constructor stores a required BackupFileHeader. writeRequest turns
 * it into a delete element that holds a file element, and adds version, checkpoint and attributes
 * children only when the header carries them.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class FileDeleteRequestEntity extends BrsRequestEntity
	{
	// =================================================================================================================
	//	DATA MEMBERS
	protected BackupFileHeader header;


	// =================================================================================================================
	//	CONSTRUCTOR
	public FileDeleteRequestEntity(BackupFileHeader header)
		{
		// A null header is rejected here so writeRequest can call its getters without checks.
		if (header == null)
			throw new IllegalArgumentException("Invalid file header in file stream");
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
			// delete is the root and file is its only child; the two writeEndElement calls near
			// the end close them in reverse order.
			writer.writeStartElement("delete");
			writer.writeStartElement("file");
			writer.writeAttribute("folder", header.getDirectory());
			writer.writeAttribute("filename", header.getFilename());

			// Each optional block is skipped when its part of the header is null, so a header with
			// only folder and filename yields just a delete element wrapping a file element with
			// those two attributes.
			if (header.getVersion() != null)
				{
				writer.writeStartElement("version");
				writer.writeAttribute("version", Integer.toString(header.getVersion().getVersion()));
				writer.writeAttribute("parent", Integer.toString(header.getVersion().getParentVersion()));
				writer.writeEndElement();
				}

			if (header.getCheckpoint() != null)
				{
				writer.writeStartElement("checkpoint");
				writer.writeAttribute("ID", Long.toString(header.getCheckpoint().getID()));
				writer.writeAttribute("timestamp", DF.format(header.getCheckpoint().getTimeStamp()));
				writer.writeAttribute("keyID", header.getCheckpoint().getEncryptionKeyID());
				writer.writeEndElement();
				}

			if (header.getAttributes() != null)
				{
				writer.writeStartElement("attributes");
				writer.writeAttribute("size", Long.toString(header.getAttributes().filesize));
				// The compressed flag is written as Y or N, not true or false.
				writer.writeAttribute("compressed", header.getAttributes().compressed? "Y": "N");
				writer.writeEndElement();
				}

			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			}
		catch (Exception x)
			{
			// Any failure, including XMLStreamException, is rethrown as an IOException that keeps
			// only the message, to fit the writeRequest signature.
			throw new IOException(x.getMessage());
			}
		}
	}
