/*
 * Reads a state file of fixed-layout text records one at a time, turning each into a typed record
 * object. The constructor opens the file read-only and holds a shared lock on it until close, or
 * until the finalizer closes it. Each call to read consumes the channel in sequence: a 40-byte
 * prefix gives the type, active flag, data length and three timestamps. Then that many data bytes
 * are parsed by type, and one newline byte must follow. Numbers are fixed-width decimal text
 * decoded with the platform default charset.
 */
package com.welvolin.util.mapimonitor.records;

import com.welvolin.util.mapimonitor.EntryId;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;

public class MapiRecordsReader {
	
	private static final char MT_RECORD_HEADER = 'H';
	private static final char MT_RECORD_PROFILE = 'P';
	private static final char MT_RECORD_STORE = 'S';
	private static final char MT_RECORD_PROFILE_STORE_LINK = 'L';	
	private static final char MT_RECORDS_FLAG_ON = '1';
	private static final char MT_RECORDS_FLAG_OFF = '0';
	private static final char MT_RECORDS_NEWLINE = '\n';
	private static final int MT_RECORDS_LENGTH_TYPE = 1;
	private static final int MT_RECORDS_LENGTH_FLAG = 1;
	private static final int MT_RECORDS_LENGTH_ACTIVE = 1;
	private static final int MT_RECORDS_LENGTH_DATALENGTH = 5;
	private static final int MT_RECORDS_LENGTH_RESERVED = 3;
	private static final int MT_RECORDS_LENGTH_TIMESTAMP = 10;
	/**
	 * Prefix layout: type at byte 0 and active flag at 1. A five-digit data length sits at 2-6,
	 * and bytes 7-9 are reserved and never parsed. Ten-digit created, modified and watched seconds
	 * start at 10, 20 and 30, and data begins at 40.
	 */
	private static final int MT_RECORDS_HEADER_START = 0;
	private static final int MT_RECORDS_OFFSET_TYPE = 0;
	private static final int MT_RECORDS_OFFSET_ACTIVE = 1;
	private static final int MT_RECORDS_OFFSET_DATALENGTH = 2;
	private static final int MT_RECORDS_OFFSET_RESERVED = 7;
	private static final int MT_RECORDS_OFFSET_CREATED = 10;
	private static final int MT_RECORDS_OFFSET_MODIFIED = 20;
	private static final int MT_RECORDS_OFFSET_WATCHED = 30;
	private static final int MT_RECORDS_OFFSET_DATA = 40;
	private static final int MT_RECORDS_HEADER_END = MT_RECORDS_OFFSET_DATA;
	/**
	 * Offsets count from the start of the record, and the parsers subtract HEADER_END. The profile
	 * name therefore starts at data byte 6, after the one-byte default flag and the five-digit
	 * name length.
	 */
	private static final int MT_RECORDS_OFFSET_PROFILE_DEFAULTFLAG = 0 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_PROFILE_NAMELENGTH = 1 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_PROFILE_NAME = 6 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_STORE_ENTRYIDSIZE = 0 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_STORE_PSTNAMELENGTH = 5 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_STORE_ENTRYID = 10 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_LINK_NAMELENGTH = 0 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_LINK_ENTRYIDSIZE = 5 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_OFFSET_LINK_EXTRA = 10 + MT_RECORDS_HEADER_END;
	private static final int MT_RECORDS_LENGTH_PREFIX = 40;
	private static final int MT_RECORDS_LENGTH_NEWLINE = 1;
	private static final int EOF = -1;	
	
	/**
	 * Cleared only once the lock is held, so if the constructor throws, close and finalize have
	 * nothing to release.
	 */
	private volatile boolean isClosed = true;
	
	private final RandomAccessFile stateRandom;
	private final FileChannel stateChannel;
	private final FileLock stateLock;
	
	private final Charset charset;
	
	public MapiRecordsReader(File stateFile) throws IOException {
		this.stateRandom = new RandomAccessFile(stateFile, "r");
		this.stateChannel = stateRandom.getChannel();
		boolean locked = false;
		try {
			// The lock is shared because an exclusive lock cannot be taken on a read-only channel,
			// and it spans the whole file. If locking throws, the finally block closes the file.
			this.stateLock = stateChannel.lock(0L, Long.MAX_VALUE, true);
			locked = true;
		} finally {
			if (!locked) {
				stateRandom.close();
			}
		}
		this.charset = Charset.defaultCharset();
		this.isClosed = false;
	}
	
	public void close() throws IOException {
		if (this.isClosed) {
			return;
		}
		// The lock is released before the channel that owns it is closed; later calls return
		// early.
		stateLock.release();
		stateChannel.close();
		stateRandom.close();
		this.isClosed = true;
	}
	
	public MapiRecord read() throws IOException {
		// Returns null only when the channel is at end of file before a new prefix. A partial
		// record raises IOException. The three steps must run in this order, because each reads
		// from the channel's current position.
		MapiRecord rec = readPrefix();
		if (rec == null) {
			//end of stream
			return null;
		}
		readData(rec);
		readNewline(rec);
		return rec;
	}
	
	private MapiRecord readPrefix() throws IOException {
		ByteBuffer prefix = ByteBuffer.allocate(MT_RECORDS_LENGTH_PREFIX);
		int ret = stateChannel.read(prefix);
		if (ret == EOF) {
			//end of stream
			return null;
		}
		// The prefix must arrive in one read of exactly 40 bytes. For example, bytes starting
		// "P100012" give type 'P', active true and a data length of 12.
		if (ret != MT_RECORDS_LENGTH_PREFIX) { 
			throw new IOException("failed to read "+MT_RECORDS_LENGTH_PREFIX+" bytes. Only read "+ret);
		}
		prefix.flip();
		char recordType = readChar(prefix, MT_RECORDS_OFFSET_TYPE, MT_RECORDS_LENGTH_TYPE);
		boolean activeFlag = readFlag(prefix, MT_RECORDS_OFFSET_ACTIVE, MT_RECORDS_LENGTH_ACTIVE);
		int dataLength = readInt(prefix, MT_RECORDS_OFFSET_DATALENGTH, MT_RECORDS_LENGTH_DATALENGTH);
		// Parsed as long because a ten-digit field such as 9999999999 exceeds the int range.
		long created = readLong(prefix, MT_RECORDS_OFFSET_CREATED, MT_RECORDS_LENGTH_TIMESTAMP);
		long modified = readLong(prefix, MT_RECORDS_OFFSET_MODIFIED, MT_RECORDS_LENGTH_TIMESTAMP);
		long watched = readLong(prefix, MT_RECORDS_OFFSET_WATCHED, MT_RECORDS_LENGTH_TIMESTAMP);
		MapiRecord rec = createRecord(recordType);
		rec.dataLength = dataLength;
		rec.recordType = recordType;
		rec.isActive = activeFlag;
		rec.setTimestamps(created,modified,watched);
		return rec;
	}
	
	private MapiRecord createRecord(char recordType) throws IOException {
		switch (recordType) {
		case MT_RECORD_HEADER:
			return new MapiHeader();
		case MT_RECORD_PROFILE_STORE_LINK:
			return new MapiProfileStoreLink();
		case MT_RECORD_PROFILE:
			return new MapiProfile();
		case MT_RECORD_STORE:
			return new MapiStore();
		}
		throw new IOException("bad recordType ["+recordType+"]");		
	}
	
	private void readData(MapiRecord rec) throws IOException {
		// A zero length skips both the read and the parser, so the record keeps only its prefix
		// fields.
		if (rec.dataLength == 0) {
			return;
		}
		if (rec.dataLength < 0) {
			throw new IOException("bad data length ["+rec.dataLength+"]");
		}
		// Sized to the declared length and filled by one read, so the parsers see only this
		// record's bytes, with index 0 as the first data byte.
		ByteBuffer data = ByteBuffer.allocate(rec.dataLength);
		int ret = stateChannel.read(data);
		if (ret != rec.dataLength) { 
			throw new IOException("failed to read "+(rec.dataLength)+" bytes. Only read "+ret);
		}
		data.flip();
		switch (rec.recordType) {
		case MT_RECORD_HEADER:
			parseHeader(rec, data);
			break;
		case MT_RECORD_PROFILE_STORE_LINK:
			parseLink(rec, data);
			break;
		case MT_RECORD_PROFILE:
			parseProfile(rec, data);
			break;
		case MT_RECORD_STORE:
			parseStore(rec, data);
			break;
		default:
			throw new IOException("bad recordType ["+rec.recordType+"]");
		}
	}
	
	// The data buffer starts after the prefix, so record offsets are taken relative to the data section.
	private void parseStore(MapiRecord rec, ByteBuffer data) throws IOException {
		MapiStore r = (MapiStore) rec;
		// Example: an entry id size of 00024 and a name length of 00008 put the entry id at data
		// bytes 10-33 and the name at 34-41. The declared data length then needs at least 42
		// bytes.
		int entryIdSize = readInt(data, MT_RECORDS_OFFSET_STORE_ENTRYIDSIZE-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_DATALENGTH);
		int pstNameLength = readInt(data, MT_RECORDS_OFFSET_STORE_PSTNAMELENGTH-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_DATALENGTH);					
		byte[] entryIdBytes = readBytes(data, MT_RECORDS_OFFSET_STORE_ENTRYID-MT_RECORDS_HEADER_END, entryIdSize);
		String pstName = readText(data, MT_RECORDS_OFFSET_STORE_ENTRYID-MT_RECORDS_HEADER_END+entryIdSize, pstNameLength);
		r.entryId = new EntryId(entryIdBytes);			
		r.pstName = pstName;					
	}

	private void parseLink(MapiRecord rec, ByteBuffer data) throws IOException {
		MapiProfileStoreLink r = (MapiProfileStoreLink) rec;
		int profileNameLength = readInt(data, MT_RECORDS_OFFSET_LINK_NAMELENGTH-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_DATALENGTH);
		int entryIdSize = readInt(data, MT_RECORDS_OFFSET_LINK_ENTRYIDSIZE-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_DATALENGTH);					
		// Here the profile name comes before the entry id, the reverse of the store layout, so the
		// id starts profileNameLength bytes after offset 10.
		String profileName = readText(data, MT_RECORDS_OFFSET_LINK_EXTRA-MT_RECORDS_HEADER_END, profileNameLength);
		byte[] entryIdBytes = readBytes(data, MT_RECORDS_OFFSET_LINK_EXTRA-MT_RECORDS_HEADER_END+profileNameLength, entryIdSize);
		r.storeEntryId = new EntryId(entryIdBytes);
		r.profileName = profileName;				
	}

	private void parseProfile(MapiRecord rec, ByteBuffer data) throws IOException {
		MapiProfile r = (MapiProfile) rec;
		r.isDefault = readFlag(data, MT_RECORDS_OFFSET_PROFILE_DEFAULTFLAG-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_FLAG);
		int nameLength = readInt(data, MT_RECORDS_OFFSET_PROFILE_NAMELENGTH-MT_RECORDS_HEADER_END, MT_RECORDS_LENGTH_DATALENGTH);
		r.name = readText(data, MT_RECORDS_OFFSET_PROFILE_NAME-MT_RECORDS_HEADER_END, nameLength);				
	}

	private void parseHeader(MapiRecord rec, ByteBuffer data) throws IOException {
		// readData returns early for a zero length, so this is reached only when a header record
		// carries data, which is rejected.
		if (data.limit() != 0) {
			throw new IOException("there should be no header data");
		}
	}
	
	private void readNewline(MapiRecord rec) throws IOException {
		ByteBuffer newline = ByteBuffer.allocate(MT_RECORDS_LENGTH_NEWLINE);
		int ret = stateChannel.read(newline);
		// Each record, even one with no data, must end with exactly one '\n' byte. End of file or
		// any other byte raises IOException.
		if (ret != MT_RECORDS_LENGTH_NEWLINE) { 
			throw new IOException("failed to read "+(MT_RECORDS_LENGTH_NEWLINE)+" bytes. Only read "+ret);
		}
		newline.flip();
		char newlineChar = readChar(newline, 0, MT_RECORDS_LENGTH_NEWLINE);
		if (newlineChar != MT_RECORDS_NEWLINE) {
			throw new IOException(
					"record newline terminator was bad. Was" +
					" ["+newlineChar+":0x"+Integer.toHexString(newlineChar)+
					"] but should be " +
					"["+MT_RECORDS_NEWLINE+":0x"+Integer.toHexString(MT_RECORDS_NEWLINE)+"]");
		}
	}		
	
	private ByteBuffer read(ByteBuffer buf, int offset, int len) {
		// The duplicate shares the bytes but has its own position and limit, so fields are read at
		// absolute offsets without moving the source buffer. An offset or length past the buffer's
		// end makes position or limit throw IllegalArgumentException, not IOException.
		ByteBuffer sub = buf.duplicate();
		sub.position(offset);
		sub.limit(offset+len);
		return sub;
	}
	
	private byte[] readBytes(ByteBuffer buf, int offset, int len) {
		ByteBuffer sub = read(buf, offset, len);
		byte[] bytes = new byte[len];
		sub.get(bytes);
		return bytes;
	}
	
	private String readText(ByteBuffer buf, int offset, int len) {
		ByteBuffer sub = read(buf, offset, len);
		// Lengths count encoded bytes, not characters; under UTF-8 the two-character name "né"
		// needs a length of 3.
		return charset.decode(sub).toString();
	}
	
	private long readLong(ByteBuffer buf, int offset, int len) throws IOException {
		String text = readText(buf, offset, len);
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new IOException("failed to parse long from ["+text+"]");
		}
	}
	
	private int readInt(ByteBuffer buf, int offset, int len) throws IOException {
		String text = readText(buf, offset, len);
		try {
			// A field must be plain digits with an optional sign. "00012" gives 12, while a
			// space-padded " 12" fails to parse.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new IOException("failed to parse integer from ["+text+"]");
		}
	}
	
	private char readChar(ByteBuffer buf, int offset, int len) {
		return (char) buf.get(offset);
	}
	
	private boolean readFlag(ByteBuffer buf, int offset, int len) throws IOException {
		char flag = readChar(buf, offset, len); 
		switch (flag) {
		case MT_RECORDS_FLAG_OFF:
			return false;
		case MT_RECORDS_FLAG_ON:
			return true;
		default:
			throw new IOException("bad flag ["+flag+"]");
		}
	}
	
	@Override
	public void finalize() {
		// Acts only if close was never called. It warns on standard error, then closes to release
		// the lock, and prints any IOException instead of throwing it.
		if(!this.isClosed) {
			System.err.println("WARNING! "+MapiRecordsReader.class.getCanonicalName()+" reader being closed via finalizer to release lock!");
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
