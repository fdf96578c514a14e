package com.welvolin.continuity.agent.io.file;

import com.welvolin.continuity.agent.brs.BackupClient;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.io.AbstractProcessor;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.properties.Property;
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
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.Throttler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

import org.springframework.util.Assert;

/**
 * Wraps the backup client for one run. Every upload, delete and directory call first runs
 * checkAborted(), and abort() also cancels the client so that an upload already in flight stops.
 */
public class FileTransferProcessor extends AbstractProcessor
{
    /**
     * Obtained from ClientSingleton when the processor is constructed, not per call.
     */
    protected BackupClient client = ClientSingleton.getBackupClient();
    
    protected BrsClientListener clientListener;
    
    /**
     * Create a new file transfer processor.
     * 
     * @param monitor the optional monitor.
     * @param throttler the optional throttler.
     */
    public FileTransferProcessor(Monitor monitor, Throttler throttler)
    {
        super(monitor, throttler);
    }
    
    /**
     * Return the client listener.
     * 
     * @return the client listener.
     */
    public BrsClientListener getClientListener()
    {
        return clientListener;
    }
    
    /**
     * Set the client listener.
     * 
     * @param clientListener the client listener to set.
     */
    public void setClientListener(BrsClientListener clientListener)
    {
        this.clientListener = clientListener;
    }
    
    /**
     * Start a session.
     * 
     * @param latestCheckpoint The latestCheckpoint.
     * @param shortcutMappings The short cut mappings.
     * @return the session status.
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    public SessionStatus startSession(CheckpointPL latestCheckpoint, ShortcutMappings shortcutMappings) 
        throws RequestFailedException, ClientException
    {
        // Both are dereferenced below to build the CheckPoint. The checkpoint timestamp is passed
        // to new Date(long), so it must be milliseconds since the epoch.
        Assert.notNull(latestCheckpoint, "The latest checkpoint must be specified.");
        Assert.notNull(shortcutMappings, "The shortcut mappings must be specified.");
        
        // Start the session and return the session status.
        return client.startSession(clientListener, 
            new CheckPoint(latestCheckpoint.getId(), new Date(latestCheckpoint.getTimestamp())), shortcutMappings);
    }
    
    /**
     * End a session.
     * 
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    public void endSession() throws RequestFailedException, ClientException
    {
        client.endSession(clientListener);
    }

    /**
     * Transfer a file to the server.
     * 
     * @param file the file to transfer.
     * @param fileHeader the file header.
     * @param transferPolicy the transfer policy.
     * @param signatureChecksums the signature checksums.
     * @throws ProcessAbortedException when the main process aborts. 
     * @throws FileNotFoundException when the file does not exist.
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    @ThrottlePoint
    public void transfer(final File file, final BackupFileHeader fileHeader, BrsClientTransferPolicy transferPolicy,
        SignatureChecksums signatureChecksums)
        throws ProcessAbortedException, FileNotFoundException, RequestFailedException, ClientException
    {        
        if (file == null)
            throw new IllegalArgumentException("File [file] argument cannot be null");
        
        // Existence is checked before the header, so a missing file is reported even when the
        // header is also null.
        if (!file.exists())
            throw new FileNotFoundException("File '" + file + "' does not exist");
    
        if (fileHeader == null)
            throw new IllegalArgumentException("FileHeader [fileHeader] argument cannot be null");
    
        // Checked before the file is opened, so an aborted run opens nothing.
        checkAborted();
        
        InputStream input = null;
        
        try
        {
            // Wrapper order matters. Each outer stream reads from the one inside it, so the
            // performance throttle, the monitor and the throttler all see plain file bytes. The
            // monitor's total is file.length(), for example 10000 bytes for a 10000-byte file.
            input = new FileInputStream(file);
            
            input = performanceThrottle(input);
            
            input = monitor(input, file.length());
            
            input = throttle(input, throttler);
            
            // Encrypt the stream if deduping is disabled.
            if (!Property.DEDUPE_ENABLED.getBooleanValue())
                input = encrypt(input);
            
            // Create the resume supported listener from the client listener.
            BrsClientListener resumeSupportClientListener = new ResumeSupportClientListener(clientListener, input);
            
            // signatureChecksums must not be null, though either checksum inside it may be. The
            // resume listener above requires a PBECryptoInputStream when dedupe is disabled, so
            // encryption has to stay the last wrapper applied to input.
            client.put(fileHeader, input, signatureChecksums.getCurrentSignatureChecksum(),
                signatureChecksums.getPreviousSignatureChecksum(), resumeSupportClientListener, transferPolicy);
        }
        catch (TransferCancelledException ex)
        {
            // A cancelled transfer, including one caused by abort() calling client.cancel(), is
            // reported to callers the same way as any other abort.
            throw new ProcessAbortedException("Transfer process aborted", this);
        }
        finally
        {
            // Runs on success and on every failure. Monitoring is stopped before the stream chain
            // is closed.
            stopMonitoring();
            
            closeQuietly(input);
        }
    }
    
    /**
     * Delete a file from the remote server.
     * 
     * @param fileHeader the deleted files backup header.
     * @throws ProcessAbortedException when the main process aborts.
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    @ThrottlePoint
    public void delete(BackupFileHeader fileHeader) throws ProcessAbortedException, RequestFailedException, ClientException
    {
        if (fileHeader == null)
            throw new IllegalArgumentException("FileHeader [fileHeader] argument cannot be null");
        
        checkAborted();
        
        client.delete(fileHeader, clientListener);
    }
    
    /**
     * Create a directory on the server.
     * 
     * @param dirHeader the dir header.
     * @throws ProcessAbortedException if the process is aborted.
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    @ThrottlePoint
    public void makeDir(DirHeader dirHeader) throws ProcessAbortedException, RequestFailedException, ClientException
    {                   
        if (dirHeader == null)
            throw new IllegalArgumentException("DirHeader [dirHeader] argument cannot be null");
        
        checkAborted();
        
        client.mkdir(dirHeader, clientListener);
    }
    
    /**
     * Remove a directory on the server.
     * 
     * @param dirHeader the dir header.
     * @throws ProcessAbortedException if the process is aborted.
     * @throws RequestFailedException for any error in the request.
     * @throws ClientException for any unexpected client error.
     */
    @ThrottlePoint
    public void removeDir(DirHeader dirHeader) throws ProcessAbortedException, RequestFailedException, ClientException
    {                   
        if (dirHeader == null)
            throw new IllegalArgumentException("DirHeader [dirHeader] argument cannot be null");
        
        checkAborted();
        
        client.rmdir(dirHeader, clientListener);
    }
        
    /**
     * Aborts the process and cancels the current brs client.
     */
    @Override
    public void abort()
    {
        // The superclass abort runs first, so later calls fail at checkAborted(). Cancelling the
        // client then stops the current put, which surfaces in transfer() as
        // TransferCancelledException.
        super.abort();
        
        // Stop the client from uploading data.
        if (client != null)
            client.cancel();
    }
}
