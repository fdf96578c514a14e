/*
 * Restores files from backup. restoreFile asks the restore client for a file version and lets a
 * RestoreFileHandler build the destination from the data it receives, using the build and
 * signature files, the passphrase and the dedupe setting. restoreLocalFile copies a stream already
 * at hand into a temp file, optionally writing a signature alongside, and commits it only once the
 * copy completes. abort() may be called from another thread; it cancels the client and the handler
 * currently published in a volatile field. Sessions are started and ended through the shared
 * client with the listener set here.
 */
package com.welvolin.continuity.agent.io.file;

import com.welvolin.continuity.agent.io.AbstractProcessor;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.rsync.SignatureOutputStream;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.AbortedStreamException;
import com.welvolin.continuity.core.util.FileDestination;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.Throttler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class FileRestoreProcessor extends AbstractProcessor {

	private static final Logger log = Logger.getLogger(FileRestoreProcessor.class);
	
	protected RestoreClient client;
	protected BrsClientListener clientListener;
	/**
	 * Non-null only while restoreFile is running; abort() may read it from another thread, hence
	 * volatile.
	 */
	private volatile Abortable abortableHandler;

	public FileRestoreProcessor() {
		this(null, null);
	}

	public FileRestoreProcessor(Monitor monitor) {
		this(monitor, null);
	}

	public FileRestoreProcessor(Throttler throttler) {
		super(null, throttler);
	}

	/**
	 * Gets the shared restore client from ClientSingleton; the no-argument and Monitor
	 * constructors reach it through this one.
	 */
	public FileRestoreProcessor(Monitor monitor, Throttler throttler) {
		super(monitor, throttler);
		client = ClientSingleton.getRestoreClient();
	}

	public BrsClientListener getClientListener() {
		return clientListener;
	}

	public void setClientListener(BrsClientListener clientListener) {
		this.clientListener = clientListener;
	}

	public SessionStatus startSession() throws RequestFailedException, ClientException {
		return client.startSession(clientListener);
	}

	public void endSession() throws RequestFailedException, ClientException {
		client.endSession(clientListener);
	}

	public void restoreFile(File buildFile, File signatureFile, File destinationFile, String directory,
			String filename, int version, int currentVersion) throws ProcessAbortedException, FileNotFoundException,
			IOException, RequestFailedException, ClientException {

		//
		// Make sure we haven't been aborted before things really start kicking off
		//
		checkAborted();

		RestoreFileHandler handler = new RestoreFileHandler(destinationFile, buildFile, signatureFile, monitor,
				EncryptionUtil.getPassphrase(), Property.DEDUPE_ENABLED.getBooleanValue());

		// Published before getall so an abort during the transfer reaches the handler. It is
		// cleared in finally before cleanup so a late abort does not touch a cleaned-up handler.
		abortableHandler = handler;

		try {
			client.getall(directory, filename, version, handler, clientListener);
		}
		catch (TransferCancelledException tce) {
			//
			// We were aborted while transfering the file
			//
			throw new ProcessAbortedException("Restore cancelled. Process aborted.", this);
		}
		finally {
			abortableHandler = null;
			handler.cleanup();
			
			//
			// Attempt to stop the monitor in case it was an unclean abort
			//
			if (monitor != null) {
				// monitor may be null, for example after the no-argument constructor, so it is
				// checked first.
				monitor.stopMonitoring();
			}
		}
	}

	public void restoreLocalFile(InputStream sourceStream, File destinationFile, File signatureFile, long size,
			FileAttributes attributes) throws IOException, ProcessAbortedException {

		checkAborted();

		// Data goes to a temp file and is moved onto destinationFile only after the copy succeeds,
		// so a failed or aborted copy never reaches the commit step.
		File tempDestinationFile = RestoreCommon.getTempDestinationFile(destinationFile);

		OutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(tempDestinationFile);

			// If a signature file has been supplied then this should be updated at the
			// same time as the destination file is being updated.
			if (signatureFile != null) {
				RestoreCommon.checkLocationExists(signatureFile);
				outputStream = new SignatureOutputStream(outputStream, signatureFile);
			}

			// Wrapping order: abortable is outermost, then the monitor with size as its total,
			// then the optional signature stream, then the file. An abort surfaces as
			// AbortedStreamException and is rethrown as ProcessAbortedException.
			outputStream = abortable(monitor(outputStream, size));

			IOUtils.copyLarge(sourceStream, outputStream);
		}
		catch (AbortedStreamException ase) {
			throw new ProcessAbortedException(this);
		}
		finally {
			// Close quietly

			IOUtils.closeQuietly(sourceStream);
			// sourceStream is closed here as well, so the caller hands over ownership of it.
			IOUtils.closeQuietly(outputStream);
			
			//
			// Attempt to stop the monitor in case it was an unclean abort
			//
			if (monitor != null) {
				monitor.stopMonitoring();
			}
		}

		RestoreCommon.commitTempDestinationFile(tempDestinationFile, destinationFile);

		// A failure to set dates is only logged, because the restored content is already
		// committed.
		if (!RestoreCommon.setCreatedAndModifiedDates(destinationFile, attributes)) {
			log.warn("Unable to set created and modified dates on "+destinationFile.getName());
		}
	}

	public void restoreDir(String directory, FileDestination destination) throws ProcessAbortedException, IOException {
		if (directory == null) {
			throw new IllegalArgumentException("String [directory] argument cannot be null");
		}

		if (destination == null) {
			throw new IllegalArgumentException("FileDestination [destination] argument cannot be null");
		}

		checkAborted();

		File destDir = destination.getDestinationDir(directory);

		// Fails only if the path is missing and mkdirs returns false; an existing path is accepted
		// as is.
		if (!destDir.exists() && !destDir.mkdirs()) {
			throw new IOException("Could not create destination directory '" + destDir + "'");
		}
	}

	/**
	 * Cancels in order: the base processor, the client transfer, then the current handler. Copying
	 * abortableHandler to a local keeps a concurrent clear in restoreFile from causing a null
	 * call.
	 */
	@Override
	public void abort() {
		super.abort();
		client.cancel();

		Abortable handler = abortableHandler;
		if (handler != null) {
			handler.abort();
		}
	}

}
