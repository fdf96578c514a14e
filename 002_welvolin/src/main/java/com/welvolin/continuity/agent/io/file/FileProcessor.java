/*
 * Queues a backed-up file on local disk and keeps its block signature up to date. processNewFile
 * reads the whole source once through a chain of stream wrappers, so the signature file is written
 * as a side effect while the bytes are copied into the queue file. processChangedFile loads the
 * stored signature into memory and drives an rdiff of the source against it, guided by the change
 * bitmap, into the queue file. It writes a new signature to a temp file and only then commits it
 * over the stored one. Both check for abort and free disk space as data moves, and both stop
 * monitoring in their finally blocks.
 */
package com.welvolin.continuity.agent.io.file;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.rsync.DiffProcessor;
import com.welvolin.blockdelta.rsync.Rsync;
import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;
import com.welvolin.continuity.agent.io.AbstractProcessor;
import com.welvolin.continuity.agent.rsync.MD5Content;
import com.welvolin.continuity.agent.rsync.MD5Sink;
import com.welvolin.continuity.agent.rsync.RsyncAbortedException;
import com.welvolin.continuity.agent.rsync.RsyncAvailableSpaceException;
import com.welvolin.continuity.agent.rsync.SignatureInputStream;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.util.Monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileProcessor extends AbstractProcessor {

	public FileProcessor(Monitor monitor) {
		super(monitor);
	}

	/**
	 * Throws IllegalArgumentException for any null file before checkAborted runs, so bad arguments
	 * are reported even for an aborted processor. Returns checksums of the new signature with no
	 * previous one.
	 */
	@ThrottlePoint
	public SignatureChecksums processNewFile(File sourceFile, File signatureFile, File queueFile)
			throws ProcessAbortedException, FileNotFoundException, IOException, AvailableSpaceException {
		// Apply throttling directly through the aspect
		ThrottleBackupAspect.aspectOf().throttle();

		if (sourceFile == null) {
			throw new IllegalArgumentException("File [sourceFile] argument cannot be null");
		}

		if (signatureFile == null) {
			throw new IllegalArgumentException("File [signatureFile] argument cannot be null");
		}

		if (queueFile == null) {
			throw new IllegalArgumentException("File [queueFile] argument cannot be null");
		}

		checkAborted();

		InputStream base = null;
		OutputStream queue = null;
		MD5Sink signature = null;

		try {
			//
			// Feed a SignatureGenerator, which will generate the signature
			// into the signature file while the source file is being read
			//
			signature = new MD5Sink(new OutputStreamSink(signatureFile));
			// Uses 16384-byte blocks, the same block size as the Rsync instance in
			// processChangedFile that later reads this signature file back.
			SignatureGenerator signatureGenerator = new SignatureBuilder(signature, 16384);

			//
			// Wrap the base in a FileInputStream and a SignatureInputStream.
			//
			base = new SignatureInputStream(new FileInputStream(sourceFile), signatureGenerator);

			// Wrapping order matters: compress ends up outermost, so the monitor counts raw source
			// bytes, which is why its total is sourceFile.length() rather than a compressed size.
			base = performanceThrottle(base);

			base = monitor(base, sourceFile.length());

			base = compress(base, sourceFile);

			//
			// Finally create the OutputStream for the queue file and copy all data
			//
			queue = new FileOutputStream(queueFile);

			// Abort and free space are checked once per read, so each check covers at most 8192
			// bytes before the next write.
			byte[] buffer = new byte[8192];
			int numRead = 0;

			while ((numRead = base.read(buffer)) != -1) {
				checkAborted();
				checkAvailableDiskSpace();
				queue.write(buffer, 0, numRead);
			}

			// The previous checksum is null because a new file has no earlier signature.
			return new SignatureChecksums(signature, null);
		}
		finally {
			// Runs on success and on any exception, releasing the monitor, the source chain, the
			// queue file and the signature sink.
			stopMonitoring();
			closeQuietly(base);
			closeQuietly(queue);
			closeQuietly(signature);
		}
	}

	/**
	 * Fails with IllegalArgumentException on any null file argument. The stored signatureFile is
	 * replaced only after rdiff completes; on failure this method never calls commitSignature and
	 * leaves the temp file to rollbackSignature.
	 */
	@ThrottlePoint
	public SignatureChecksums processChangedFile(File sourceFile, File signatureFile, File signatureTempFile,
			File queueFile, ChangeBitmap bitmap) throws ProcessAbortedException, FileNotFoundException, IOException,
			AvailableSpaceException {

		// Apply throttling directly through the aspect
		ThrottleBackupAspect.aspectOf().throttle();

		if (sourceFile == null) {
			throw new IllegalArgumentException("File [sourceFile] argument cannot be null");
		}

		if (signatureFile == null) {
			throw new IllegalArgumentException("File [signatureFile] argument cannot be null");
		}

		if (signatureTempFile == null) {
			throw new IllegalArgumentException("File [signatureTempFile] argument cannot be null");
		}

		if (queueFile == null) {
			throw new IllegalArgumentException("File [queueFile] argument cannot be null");
		}

		checkAborted();

		Content base = null;
		Sink delta = null;

		MD5Content signatureMD5Content = null;
		MD5Sink newSignature = null;

		try {
			try {

				//
				// Generate the delta
				//
				Rsync rsync = new Rsync(16384);

				base = new RandomAccessFileContent(sourceFile);

				base = performanceThrottle(base);

				// checkAbortable wraps the content; an RsyncAbortedException thrown during rdiff
				// is rethrown below as ProcessAbortedException.
				base = checkAbortable(base);

				base = monitor(base, sourceFile.length());

				//
				// Load the signature, which we should have locally, into memory
				//
				Signature signature = null;

				// The signature is read fully before the source is diffed. The null check covers a
				// failure in the MD5Content constructor, and the closed object is still passed as
				// the previous checksum in the returned result.
				try {
					signatureMD5Content = new MD5Content(new RandomAccessFileContent(signatureFile));
					signature = rsync.signature(signatureMD5Content);
				}
				finally {
					if (signatureMD5Content != null) {
						closeQuietly(signatureMD5Content);
					}
				}

				//
				// The new signature is written to the temp signature file while
				// the rdiff data is being written
				//
				newSignature = new MD5Sink(new OutputStreamSink(signatureTempFile));

				// The queue stream is compressed and then wrapped as a sink, with
				// checkAvailableSpace outermost so it sees delta output before it reaches
				// compression; an RsyncAvailableSpaceException is rethrown below as
				// AvailableSpaceException.
				OutputStream queueOut = new FileOutputStream(queueFile);

				queueOut = compress(queueOut, sourceFile);

				delta = new OutputStreamSink(queueOut);

				delta = checkAvailableSpace(delta);

				//
				// Generate rdiff delta to queue, generating the new signature
				// at the same time
				//
				DiffProcessor rdiff = rsync.rdiff(base, signature, bitmap, newSignature, delta);
				// process() drives the whole pass, feeding delta into the queue sink and the new
				// signature into newSignature.
				rdiff.process();
			}
			catch (RsyncAbortedException rsae) {
				throw new ProcessAbortedException("Processing changed file aborted", this);
			}
			catch (RsyncAvailableSpaceException rase) {
				throw new AvailableSpaceException("There is not enough available disk space to process request");
			}
			finally {
				// Closed before commitSignature runs, so the temp signature sink is no longer open
				// when it is moved.
				closeQuietly(base);
				closeQuietly(delta);
				closeQuietly(newSignature);
			}

			//
			// At this point, the complete signature is confirmed, which means we
			// can move the temp signature file to the real signature file
			//
			commitSignature(signatureFile, signatureTempFile);

			return new SignatureChecksums(newSignature, signatureMD5Content);
		}
		finally {
			stopMonitoring();
			// Runs on every exit, including after a successful commit, so the temp file is handed
			// to rollbackSignature whether or not it was moved.
			rollbackSignature(signatureTempFile);
		}
	}

}
