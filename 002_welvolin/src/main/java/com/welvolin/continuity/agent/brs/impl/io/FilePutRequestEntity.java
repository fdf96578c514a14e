/*
 * Streams the upload of one file's contents as a put request through KeepAliveWriter, so
 * keep-alive elements can be sent while a long upload runs. For a resumed upload, the constructor
 * reads and discards the first offset bytes and feeds them into an MD5 digest, so the digest later
 * covers the whole file. writeRequest then writes version, checkpoint and attributes, copies the
 * rest of the stream into a data element, and ends with a check element carrying the total byte
 * count and MD5 hex, plus optional signature hashes. An optional interceptor may wrap the output
 * stream first.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.welvolin.continuity.agent.brs.handlers.OutputStreamInterceptor;
import com.welvolin.continuity.agent.brs.impl.Checksum;
import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ResumeFailedException;
import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FilePutRequestEntity extends BrsRequestEntity
	{
	// =================================================================================================================
	//	DATA MEMBERS
	protected static final int BUFFERSIZE = 1024 * 4;
	protected BackupFileHeader header;
	protected InputStream fstream;
	private Checksum currentSignatureHash;
	private Checksum previousSignatureHash;
	/**
	 * offset is the resume point in bytes; count tracks every byte taken from fstream, both the
	 * bytes skipped here and the bytes sent later.
	 */
	protected long offset = 0;
	protected long count = 0;
	protected OutputStreamInterceptor interceptor;
	/**
	 * One digest spans the skipped prefix and the streamed remainder, so the constructor's skip
	 * must come before writeRequest adds the rest.
	 */
	private MessageDigest md5 = null;


	// =================================================================================================================
	//	CONSTRUCTOR
	public FilePutRequestEntity(BackupFileHeader header, InputStream fstream,
					Checksum currentSignatureHash, Checksum previousSignatureHash, long offset) throws IOException
		{
		if (header == null)
			throw new IllegalArgumentException("Invalid file header in file stream");
		if (fstream == null)
			throw new IllegalArgumentException("Invalid file input stream");
		this.header = header;
		this.fstream = fstream;
		// A negative offset is treated as zero, which is a fresh upload.
		this.offset = offset > 0? offset: 0;
		this.currentSignatureHash = currentSignatureHash;
		this.previousSignatureHash = previousSignatureHash;

		try
			{
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			}
		catch (NoSuchAlgorithmException x)
			{
			// should NEVER happen in normal circumstances
			}

		// drain the stream to account for the specified offset.
		if (offset > 0)
			{
			byte[] buf = new byte[BUFFERSIZE];
			long remaining = offset;
			int read;

			// Loops until count reaches offset, reading at most BUFFERSIZE bytes per pass; with
			// offset 10000 the reads ask for 4096, 4096, then 1808.
			while((remaining = offset - count) > 0)
				{
				read = remaining > buf.length ? buf.length : (int)remaining;
				// A stream shorter than offset cannot be resumed, so reaching end of stream here
				// raises ResumeFailedException.
				if ((read = fstream.read(buf, 0, read)) == -1)
					throw new ResumeFailedException("Unexptected end of Stream reached");
				count += read;

				// update MD5.
				md5.update(buf, 0, read);
				}
			}
		}

	public FilePutRequestEntity(BackupFileHeader header, InputStream fstream,
					Checksum currentSignatureHash, Checksum previousSignatureHash, long offset, OutputStreamInterceptor interceptor) throws IOException
		{
		// Runs all validation and skipping in the main constructor, then records the interceptor.
		this(header, fstream, currentSignatureHash, previousSignatureHash, offset);
		this.interceptor = interceptor;
		}


	// =================================================================================================================
	//	METHODS
	public long getByteCount()
		{
		// After writeRequest this is the full file size, including any skipped prefix; before it,
		// only the skipped bytes are counted.
		return count;
		}

	public void writeRequest(OutputStream out) throws IOException
		{
		// check for interception
		if (interceptor != null)
			{
			// If the interceptor returns null, the original stream stays in use.
			OutputStream o2 = interceptor.intercept(out);
			if (o2 != null) out = o2;
			}

		// initialize the writer
		KeepAliveWriter writer = new KeepAliveWriter(out);
		byte buf[] = new byte[BUFFERSIZE];
		int read;

		try
			{
			// begin writing xml header.
			writer.writeStartDocument("ISO-8859-1", "1.0");
			writer.writeStartElement("put");
			writer.writeStartElement("file");
			writer.writeAttribute("folder", header.getDirectory());
			writer.writeAttribute("filename", header.getFilename());

			// write restart version
			writer.writeStartElement("version");
			// Unlike the delete request, version, checkpoint and attributes are required here; a
			// header missing any of them fails, and the catch below turns that failure into an
			// IOException.
			writer.writeAttribute("version", Integer.toString(header.getVersion().getVersion()));
			writer.writeAttribute("parent", Integer.toString(header.getVersion().getParentVersion()));
			writer.writeEndElement();

			// check point information
			writer.writeStartElement("checkpoint");
			writer.writeAttribute("ID", Long.toString(header.getCheckpoint().getID()));
			writer.writeAttribute("timestamp", DF.format(header.getCheckpoint().getTimeStamp()));
			writer.writeAttribute("keyID", header.getCheckpoint().getEncryptionKeyID());
			writer.writeEndElement();

			// write file attributes
			writer.writeStartElement("attributes");
			writer.writeAttribute("size", Long.toString(header.getAttributes().filesize));
			writer.writeAttribute("compressed", header.getAttributes().compressed? "Y": "N");
			writer.writeAttribute("createdDate", DateUtil.convertDateToString(header.getAttributes().createdDate));
			writer.writeAttribute("modifiedDate", DateUtil.convertDateToString(header.getAttributes().modifiedDate));
			writer.writeEndElement();

			// write file data
			writer.writeStartElement("data");
			// Copies the remaining stream in 4 KB chunks through writeOctets, updating the digest
			// and the count; the finally closes the input stream even if writing fails.
			try { while ((read = fstream.read(buf)) > 0) { writer.writeOctets(buf, 0, read); md5.update(buf, 0, read); count += read; }}
			finally {StreamUtils.close(fstream);}
			writer.writeEndElement();

			// write file hash
			writer.writeStartElement("check");
			// size is count, so resuming at 10000 bytes of a 50000-byte file reports 50000, not
			// the 40000 sent in this request.
			writer.writeAttribute("size", Long.toString(count));
			writer.writeAttribute("signature", Hex.toHex(md5.digest()));
			writer.writeEndElement();

			// write signature
			writer.writeStartElement("signature");
			// The signature element is always written, but it carries each hash only when one was
			// given, so it may be empty.
			if (previousSignatureHash != null)
				writer.writeAttribute("previousHash", Hex.toHex(previousSignatureHash.getChecksum()));
			if (currentSignatureHash != null)
				writer.writeAttribute("currentHash", Hex.toHex(currentSignatureHash.getChecksum()));
			writer.writeEndElement();

			// close tags.
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			}
		catch (Exception x)
			{
			// Only the message survives the rethrow; the finally below cancels the writer's
			// keep-alive timer whether or not writing succeeded.
			throw new IOException(x.getMessage());
			}
		finally {writer.cleanup();}
		}
	}
