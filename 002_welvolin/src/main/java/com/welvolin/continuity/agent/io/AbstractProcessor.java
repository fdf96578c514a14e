/*
 * Gives processors a shared abort flag and helpers that wrap streams, rsync content and sinks in
 * layers for progress monitoring, rate throttling, compression, encryption and abort checks.
 * Subclasses chain these wrappers around their data and close them with the null-tolerant
 * closeQuietly helpers. Signature files are replaced through commitSignature or removed through
 * rollbackSignature. checkAvailableDiskSpace compares free space in the store directory with the
 * configured buffer.
 */
package com.welvolin.continuity.agent.io;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.sink.Sink;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.rsync.AbortableContent;
import com.welvolin.continuity.agent.rsync.AvailableSpaceSink;
import com.welvolin.continuity.agent.rsync.MonitoredContent;
import com.welvolin.continuity.agent.rsync.ThrottledContent;
import com.welvolin.continuity.agent.throttle.ThrottlePointContent;
import com.welvolin.continuity.agent.throttle.ThrottlePointInputStream;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.DiskUtil;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.AbortableContext;
import com.welvolin.continuity.core.util.AbortableOutputStream;
import com.welvolin.continuity.core.util.CompressedFileCheck;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorInputStream;
import com.welvolin.continuity.core.util.MonitorOutputStream;
import com.welvolin.continuity.core.util.ThrottledInputStream;
import com.welvolin.continuity.core.util.ThrottledOutputStream;
import com.welvolin.continuity.core.util.Throttler;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;
import java.util.zip.DeflaterOutputStream;

import org.apache.log4j.Logger;

public abstract class AbstractProcessor implements Abortable, AbortableContext {

    private static final Logger log = Logger.getLogger(AbstractProcessor.class);

    protected Monitor monitor = null;

    protected Throttler throttler = null;

    /**
     * Volatile, so a call to abort on one thread is seen by a thread polling isAborted or
     * checkAborted.
     */
    protected volatile boolean abort = false;

    public AbstractProcessor() {
    }

    public AbstractProcessor(Monitor monitor) {
        this.monitor = monitor;
    }

    public AbstractProcessor(Throttler throttler) {
        this.throttler = throttler;
    }

    public AbstractProcessor(Monitor monitor, Throttler throttler) {
        this.monitor = monitor;
        this.throttler = throttler;
    }

    public void abort() {
        this.abort = true;
    }

    public boolean isAborted() {
        return this.abort;
    }

    /**
     * Throws with this processor attached, so long loops stop at their next check after abort has
     * been called.
     */
    public void checkAborted() throws ProcessAbortedException {
        if (isAborted()) {
            throw new ProcessAbortedException(this);
        }
    }

    /**
     * Each call resets the shared monitor to zero processed bytes and the given total, so progress
     * restarts for each wrapped stream. With no monitor the stream comes back unwrapped.
     */
    protected InputStream monitor(InputStream inputStream, long totalBytes) {
        InputStream result = inputStream;
        if (monitor != null) {
            monitor.setBytesProcessed(0);
            monitor.setTotalBytes(totalBytes);
            result = new MonitorInputStream(result, monitor);
        }
        return result;
    }

    protected OutputStream monitor(OutputStream outputStream, long totalBytes) {
        OutputStream result = outputStream;
        if (monitor != null) {
            monitor.setBytesProcessed(0);
            monitor.setTotalBytes(totalBytes);
            result = new MonitorOutputStream(result, monitor);
        }
        return result;
    }

    protected Content monitor(Content content, long totalBytes) {
        Content result = content;
        if (monitor != null) {
            monitor.setBytesProcessed(0);
            monitor.setTotalBytes(totalBytes);
            result = new MonitoredContent(result, monitor);
        }
        return result;
    }

    /**
     * Unlike the monitor and throttle helpers, this always wraps, passing this processor so the
     * wrapper is tied to its abort state.
     */
    protected Content checkAbortable(Content content) {
        return new AbortableContent(content, this);
    }

    protected OutputStream abortable(OutputStream outputStream) {
        return new AbortableOutputStream(outputStream, this);
    }

    /**
     * Always wraps the sink, and the space handling itself lives in AvailableSpaceSink.
     */
    protected Sink checkAvailableSpace(Sink sink) {
        return new AvailableSpaceSink(sink);
    }
    
    /**
     * Stops only a monitor that exists and is still running, so calling it twice is harmless.
     */
    protected void stopMonitoring() {
        if (monitor != null && monitor.isMonitoring()) {
            monitor.stopMonitoring();
        }
    }

    /**
     * Uses the throttler passed in, not the field, and resets its byte count before wrapping; a
     * null throttler leaves the stream as it is.
     */
    protected InputStream throttle(InputStream inputStream, Throttler throttler) {
        InputStream result = inputStream;
        if (throttler != null) {
            throttler.setBytesProcessed(0);
            result = new ThrottledInputStream(result, throttler);
        }
        return result;
    }

    protected OutputStream throttle(OutputStream outputStream, Throttler throttler) {
        OutputStream result = outputStream;
        if (throttler != null) {
            throttler.setBytesProcessed(0);
            result = new ThrottledOutputStream(result, throttler);
        }
        return result;
    }

    protected Content throttle(Content content, Throttler throttler) {
        Content result = content;
        if (throttler != null) {
            throttler.setBytesProcessed(0);
            result = new ThrottledContent(result, throttler);
        }
        return result;
    }

    /**
     * Files that CompressedFileCheck reports as compressed are returned unwrapped.
     */
    protected InputStream compress(InputStream inputStream, File file) {
        // no point in compressing already compressed files
        if (shouldCompressFile(file)) {
            // The close override ends the Deflater, because DeflaterInputStream does not end a
            // Deflater supplied by the caller, and without it the native memory is held until
            // garbage collection. Reads use an 8192-byte buffer.
            inputStream = new DeflaterInputStream(inputStream, new Deflater(), 8192) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        def.end();
                    }
                }
            };
        }

        return inputStream;
    }

    protected OutputStream compress(OutputStream outputStream, File file) {
        // no point in compressing already compressed files
        if (shouldCompressFile(file)) {
            // Same pattern as the input side: closing the stream also ends the supplied Deflater.
            outputStream = new DeflaterOutputStream(outputStream, new Deflater(), 8192) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        def.end();
                    }
                }
            };
        }

        return outputStream;
    }

    /**
     * Always adds a throttle point, whether or not a throttler is configured.
     */
    protected InputStream performanceThrottle(InputStream inputStream) {
        inputStream = new ThrottlePointInputStream(inputStream);
        return inputStream;
    }

    protected Content performanceThrottle(Content content) {
        content = new ThrottlePointContent(content);
        return content;
    }

    protected boolean shouldCompressFile(File sourceFile) {
        return !CompressedFileCheck.isCompressedFile(sourceFile);
    }

    /**
     * Builds fresh crypto attributes from EncryptionUtil on every call, so a changed algorithm,
     * key size or passphrase takes effect for the next stream.
     */
    protected InputStream encrypt(InputStream inputStream) {
        PBECryptoAttributes cryptoAttributes = new PBECryptoAttributes(true,
                                                                       EncryptionUtil.getAlgorithm(),
                                                                       EncryptionUtil.getKeySize(),
                                                                       EncryptionUtil.getPassphrase());

        inputStream = new PBECryptoInputStream(inputStream, cryptoAttributes);
        return inputStream;
    }

    protected void commitSignature(File signatureFile, File newSignatureFile) throws IOException {

        // A missing old signature counts as deleted. The old file is removed before the rename
        // because File.renameTo can fail on some platforms when the target exists. If the rename
        // then fails, the old signature is already gone.
        boolean deleted = signatureFile.exists() ? signatureFile.delete() : true;
        if (deleted) {
            boolean renamed = newSignatureFile.renameTo(signatureFile);
            if (!renamed) {
                throw new IOException("Signature temp file could not be renamed");
            }
        } else {
            throw new IOException("Signature file could not be deleted");
        }

    }

    /**
     * Skips null and swallows IOException, so these can run in finally blocks without hiding the
     * first error.
     */
    protected void closeQuietly(Content content) {
        try {
            if (content != null) {
                content.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    protected void closeQuietly(Sink sink) {
        try {
            if (sink != null) {
                sink.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    protected void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    protected void closeQuietly(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Removes the signature file if it is present; the result of delete is not checked.
     */
    protected void rollbackSignature(File signatureFile) {
        if (signatureFile.exists()) {
            signatureFile.delete();
        }
    }

    /**
     * Throws only when free space is below the performance disk space buffer setting. For example,
     * a free value of 400 against a buffer of 500 throws, while 500 against 500 passes. An
     * IOException while measuring is logged as a warning and the check passes.
     */
    protected void checkAvailableDiskSpace()  throws AvailableSpaceException {
        try {
            File storeDir = ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
            long availableDiskSpace = DiskUtil.getFreeDiskSpace(storeDir);
            if (availableDiskSpace <
                SettingsCache.getInstance().getSettings().getPerformance().getDiskSpaceBuffer().getValue()) {
                throw new AvailableSpaceException("There is not enough available disk space to process request");
            }
        } catch (java.io.IOException e) {
            log.warn("Failed to check available disk space: " + e.getMessage());
        }
    }
}
