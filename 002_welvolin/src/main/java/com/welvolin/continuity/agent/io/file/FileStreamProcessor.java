/*
 * Backs up files by streaming them straight to the server through the shared BackupClient rather
 * than to a queue file. processNewFile reads the source through wrappers that write its signature
 * as it goes, then throttles, monitors and compresses it, and encrypts it unless dedupe is
 * enabled, before handing it to put. processChangedFile loads the stored signature, builds a
 * DeltaInputStream over the source using the executor, applies the same compress and encrypt
 * steps, and commits the temp signature only after put returns. put wraps the listener and passes
 * a throttling output interceptor.
 */
package com.welvolin.continuity.agent.io.file;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.rsync.Rsync;
import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.continuity.agent.brs.BackupClient;
import com.welvolin.continuity.agent.brs.handlers.OutputStreamInterceptor;
import com.welvolin.continuity.agent.brs.impl.Checksum;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.io.AbstractProcessor;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.net.io.PutResult;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.rsync.DeltaInputStream;
import com.welvolin.continuity.agent.rsync.MD5Content;
import com.welvolin.continuity.agent.rsync.MD5Sink;
import com.welvolin.continuity.agent.rsync.RsyncAbortedException;
import com.welvolin.continuity.agent.rsync.SignatureInputStream;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.Throttler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import org.springframework.util.Assert;

public class FileStreamProcessor extends AbstractProcessor {

	protected BackupClient client = null;
	protected BrsClientListener clientListener = null;
	/**
	 * Passed to every DeltaInputStream built by processChangedFile.
	 */
	protected ExecutorService threadExecutor;
	/**
	 * One instance per processor, reused by every put call.
	 */
	private TransferThrottlerInterceptor transferThrottlerInterceptor = null;

	public FileStreamProcessor(ExecutorService threadExecutor, Monitor monitor, Throttler throttler) {
		super(monitor, throttler);

		this.threadExecutor = threadExecutor;
		client = ClientSingleton.getBackupClient();
		transferThrottlerInterceptor = new TransferThrottlerInterceptor();
	}

	public BrsClientListener getClientListener() {
		return clientListener;
	}

	public void setClientListener(BrsClientListener clientListener) {
		this.clientListener = clientListener;
	}

	/**
	 * Spring Assert throws IllegalArgumentException for a null argument. The checkpoint DTO is
	 * turned into a CheckPoint carrying its id and its millisecond timestamp as a Date.
	 */
	public SessionStatus startSession(CheckpointPL latestCheckpoint, ShortcutMappings shortcutMappings)
			throws RequestFailedException, ClientException {

		Assert.notNull(latestCheckpoint, "The latest checkpoint must be specified.");
		Assert.notNull(shortcutMappings, "The shortcut mappings must be specified.");

		return client.startSession(clientListener, new CheckPoint(latestCheckpoint.getId(), new Date(
				latestCheckpoint.getTimestamp())), shortcutMappings);
	}

	public void endSession() throws RequestFailedException, ClientException {
		client.endSession(clientListener);
	}

	/**
	 * The existence check on sourceFile comes before the signatureFile and fileHeader null checks,
	 * so a missing source raises FileNotFoundException even when those are null. A cancelled
	 * transfer surfaces as ProcessAbortedException.
	 */
	@ThrottlePoint
	public PutResult processNewFile(File sourceFile, File signatureFile, BackupFileHeader fileHeader,
			BrsClientTransferPolicy transferPolicy) throws ProcessAbortedException, RequestFailedException,
			ClientException, IOException {

		// Apply throttling directly through the aspect
		ThrottleBackupAspect.aspectOf().throttle();

		if (sourceFile == null) {
			throw new IllegalArgumentException("File [sourceFile] argument cannot be null");
		}

		if (!sourceFile.exists()) {
			throw new FileNotFoundException("Source file '" + sourceFile + "' does not exist");
		}

		if (signatureFile == null) {
			throw new IllegalArgumentException("File [signatureFile] argument cannot be null");
		}

		if (fileHeader == null) {
			throw new IllegalArgumentException("FileHeader [fileHeader] argument cannot be null");
		}

		//
		// Make sure we haven't been aborted before things really start kicking off
		//
		checkAborted();

		InputStream base = null;

		try {
			//
			// Feed a SignatureGenerator, which will generate the signature
			// into the signature file while the source file is being read
			//
			MD5Sink signature = new MD5Sink(new OutputStreamSink(signatureFile));

			// Uses 16384-byte blocks, matching the Rsync block size in processChangedFile that
			// later loads this signature.
			SignatureGenerator signatureGenerator = new SignatureBuilder(signature, 16384);

			//
			// Wrap the base in a FileInputStream and a SignatureInputStream.
			//
			base = new SignatureInputStream(new FileInputStream(sourceFile), signatureGenerator);

			base = performanceThrottle(base);

			base = monitor(base, sourceFile.length());
			
			// Compression wraps outside the monitor, so progress is counted in source bytes
			// against sourceFile.length().
			base = compress(base, sourceFile);

			//
			// If De-dupe is enabled, we should not be using an encrypted stream.
			//
			if (!Property.DEDUPE_ENABLED.getBooleanValue()) {
				// Encryption wraps compression, so the server receives compressed data that is
				// encrypted, or only compressed when dedupe is enabled.
				base = encrypt(base);
			}

			// A new file has no previous signature, hence null. put closes the stream itself, and
			// the finally closes it again to cover failures before put is reached.
			return put(fileHeader, transferPolicy, base, signature, null);
		}
		catch (TransferCancelledException tce) {
			//
			// We were aborted while transfering the file
			//
			throw new ProcessAbortedException("Stream processing cancelled", this);
		}
		finally {
			closeQuietly(base);
			stopMonitoring();
		}
	}

	/**
	 * All four arguments are null-checked before the two existence checks, so null and missing
	 * files give different exceptions. The stored signature is replaced only after put returns.
	 */
	@ThrottlePoint
	public PutResult processChangedFile(File sourceFile, File signatureFile, File signatureTempFile,
			BackupFileHeader fileHeader, BrsClientTransferPolicy transferPolicy, ChangeBitmap bitmap)
			throws ProcessAbortedException, RequestFailedException, ClientException, IOException {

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

		if (fileHeader == null) {
			throw new IllegalArgumentException("FileHeader [fileHeader] argument cannot be null");
		}

		if (!sourceFile.exists()) {
			throw new FileNotFoundException("Source file '" + sourceFile + "' does not exist");
		}

		if (!signatureFile.exists()) {
			throw new FileNotFoundException("Signature file '" + signatureFile + "' does not exist");
		}

		//
		// Make sure we haven't been aborted before things really start kicking off
		//
		checkAborted();

		InputStream deltaIn = null;

		PutResult putResult = null;

		try {

			//
			// Prepare the source file content for rdiff
			//
			Rsync rsync = new Rsync(16384);

			Content base = new RandomAccessFileContent(sourceFile);

			base = performanceThrottle(base);

			base = checkAbortable(base);

			base = monitor(base, sourceFile.length());

			//
			// Load the signature, which we should have locally, into memory
			//
			MD5Content signatureMD5Content = null;
			Signature signature = null;
			// Until deltaIn takes over base, only this block can release it: if loading the
			// signature throws, base is closed here, because the outer finally closes only
			// deltaIn.
			boolean signatureLoaded = false;

			try {
				signatureMD5Content = new MD5Content(new RandomAccessFileContent(signatureFile));
				signature = rsync.signature(signatureMD5Content);
				signatureLoaded = true;
			}
			finally {
				if (signatureMD5Content != null) {
					// signatureMD5Content is closed once the signature is in memory, but it is
					// kept as the previous checksum for put.
					closeQuietly(signatureMD5Content);
				}
				if (!signatureLoaded) {
					closeQuietly(base);
				}
			}

			//
			// Generate rdiff delta stream, writing the new signature to the
			// temp signature file at the same time
			//
			MD5Sink newSignature = new MD5Sink(new OutputStreamSink(signatureTempFile));

			// From here base is reached only through deltaIn, which the outer finally closes.
			deltaIn = new DeltaInputStream(base, signature, bitmap, newSignature, threadExecutor);

			deltaIn = compress(deltaIn, sourceFile);

			//
			// If De-dupe is enabled, we should not be using an encrypted stream.
			//
			if (!Property.DEDUPE_ENABLED.getBooleanValue()) {
				// Encryption wraps compression, as in processNewFile.
				deltaIn = encrypt(deltaIn);
			}

			//
			// Send it to the brs server
			//
			putResult = put(fileHeader, transferPolicy, deltaIn, newSignature, signatureMD5Content);

			//
			// At this point, the complete signature is confirmed, which means we
			// can move the temp signature file to the real signature file
			//
			commitSignature(signatureFile, signatureTempFile);
		}
		catch (RsyncAbortedException rsae) {
			// Both abort paths, from rsync and from the transfer, end as the same
			// ProcessAbortedException.
			throw new ProcessAbortedException("Stream processing cancelled", this);
		}
		catch (TransferCancelledException tce) {
			//
			// Convert transfer cancelled exceptions to process aborted exception
			//
			throw new ProcessAbortedException("Stream processing cancelled", this);
		}
		finally {
			closeQuietly(deltaIn);
			// Runs on every exit, including after commit, so the temp signature is handed to
			// rollbackSignature whether or not commitSignature moved it; deltaIn is closed first.
			rollbackSignature(signatureTempFile);
			stopMonitoring();
		}

		return putResult;
	}

	private PutResult put(BackupFileHeader fileHeader, BrsClientTransferPolicy transferPolicy, InputStream data,
			Checksum currentSignature, Checksum previousSignature) throws RequestFailedException {

		PutResult putResult = null;

		try {
			// The wrapper receives the data stream as well as the caller's listener, which stays
			// null if setClientListener was never called.
			BrsClientListener resumeSupportClientListener = new ResumeSupportClientListener(clientListener, data);

			putResult = client.put(fileHeader, data, currentSignature, previousSignature, resumeSupportClientListener,
					transferPolicy, transferThrottlerInterceptor);
		}
		finally {
			// The data stream is closed whether put succeeds or throws, so callers need not close
			// it on this path.
			closeQuietly(data);
		}

		return putResult;
	}

	@Override
	public void abort() {
		super.abort();

		// client comes from ClientSingleton and is checked for null before cancelling.
		if (client != null) {
			client.cancel();
		}
	}

	/**
	 * Called by the client with its output stream and returns it wrapped by throttle, so the
	 * transfer is throttled by the Throttler given to the constructor.
	 */
	private class TransferThrottlerInterceptor implements OutputStreamInterceptor {

		@Override
		public OutputStream intercept(OutputStream outputStream) throws IOException {
			return throttle(outputStream, throttler);
		}

	}

}
