/*
 * Builds a signature of one file's content as its blocks arrive, buffering the signature bytes in
 * memory, and on store copies them to an entry named by the path hash plus ".sig".
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.sink.ByteBufferSink;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

class RsyncSignatureCheckpointSink implements CheckpointSink {

	public static final String RSYNCSIG_SUFFIX = ".sig";
	
	/**
	 * Holds the signature bytes until store copies them into the checkpoint output.
	 */
	private final ByteBufferSink sigdata;
	private final SignatureBuilder	builder;
	
	public RsyncSignatureCheckpointSink() {
		this.sigdata = new ByteBufferSink();
		this.builder = new SignatureBuilder(sigdata);
	}

	@Override
	public void append(byte[] block, int offset, int length)
			throws IOException {
		/* Offset is *always* zero at the moment. */
		builder.append(0L, block, offset, length);
	}
	
	@Override
	public void store(CheckpointOutput checkpointOutput, File file, String path, String pathHash) throws IOException {		
		// Builder and buffer are closed before the buffer is read; each sink serves a single file,
		// since a new one is made per file.
		builder.close();
		sigdata.close();
		
		OutputStream fout = null;
		WritableByteChannel bin = null;
		try {
			fout = checkpointOutput.output(pathHash + RSYNCSIG_SUFFIX);
			bin = Channels.newChannel(fout);
			ByteBuffer b = sigdata.buffer();
			// A channel write may take only part of the buffer, so writing repeats until it is
			// drained.
			while(b.hasRemaining()) {
				bin.write(b);
			}
		} catch(IOException e) {
			// Wraps the failure with the path hash and file so the failing entry can be
			// identified.
			throw new IOException(String.format("Error while storing signature: hash=%s file=%s", pathHash, file),e);
		} finally {
			if(bin != null) {
				bin.close();
			}
			if(fout != null) {
				fout.close();
			}
		}
	}
}
