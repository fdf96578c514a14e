package com.welvolin.continuity.agent.io.file;

import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.continuity.agent.rsync.MonitoredContent;
import com.welvolin.continuity.agent.rsync.SignatureOutputStream;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.io.CountHook;
import com.welvolin.continuity.core.net.restore.GetFileHandler;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorOutputStream;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.welvolin.util.deltamerge.DeltaMergeLib;
import com.welvolin.util.deltamerge.DeltaMergeLibException;
import com.welvolin.util.deltamerge.core.AbortedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CountingOutputStream;
import org.apache.log4j.Logger;

/**
 * Handles the storing and rebuilding of a restored file. As the file will be built up
 * using a base version and zero or more deltas, getNextStream is called to get the
 * stream each version is written to. The deltas are only merged onto the base version
 * when the complete method is called, producing the final restored file.
 */
public class RestoreFileHandler extends GetFileHandler implements Abortable
{
    private static final Logger log = Logger.getLogger(RestoreFileHandler.class);
    
    private final File destinationFile;
    private final File buildFile;
    private final File signatureFile;
    private final Monitor monitor;
    private final char[] encryptionKey;
    private final File tempDestinationFile;
    private final List<File> deltaFiles;

    /**
     * The delta currently being written. It joins deltaFiles only when complete(BackupFileHeader)
     * is called.
     */
    private File currentDeltaFile;
    private boolean monitorCopyRebuild;
    private DeltaMergeLib deltaMergeLib;
    private BackupFileHeader fileHeader;
    private boolean dedupeEnabled;
    /**
     * Tracks only the most recently created counting stream, so getCount() reflects the latest
     * version written.
     */
    private final CountHook countHook = new CountHook();

    /**
     * Constructs a handler for managing the restored file.
     * 
     * @param file the file being restored
     * @param buildFile the file to which this restore should be built.
     * @param signatureFile the signature file that should be built or null to not
     * create a signature file.
     * @param monitor a monitor used to display progress or null if no progress display is required
     * @param encryptionKey the key used to decrypt the downloaded data.
     * @param dedupeEnabled true if the data is not pre encrypted. False otherwise.
     * @throws IOException if the temporary destination file cannot be created.
     */
    public RestoreFileHandler(File file, File buildFile, File signatureFile, Monitor monitor, char[] encryptionKey, boolean dedupeEnabled) throws IOException
    {
        this.destinationFile = Objects.requireNonNull(file);
        this.buildFile = Objects.requireNonNull(buildFile);
        this.signatureFile = signatureFile;
        this.monitor = monitor;
        this.encryptionKey = Objects.requireNonNull(encryptionKey);
        // Creating the temp destination in the constructor means a handler always has a temp file,
        // even if the restore never completes.
        this.tempDestinationFile = RestoreCommon.getTempDestinationFile(file);
        this.deltaFiles = new ArrayList<File>();
        this.dedupeEnabled = dedupeEnabled;
    }

    public void start(String folder, String relativeFile, long numBytesIn, long numBytesOut, int numVersions) {
        // Copy and rebuild progress is only reported when there are output bytes to count.
        monitorCopyRebuild = (numBytesOut != 0);
        
        if (monitor != null)
        {
            // The total is the downloaded bytes plus any second pass over the output. For example,
            // numBytesIn 1000, numBytesOut 4000 and 3 versions give 5000, while one version with
            // no signature gives 1000.
            long totalBytes = numBytesIn;
            
            // A signature or a rebuild writes the output again, so count it too.
            if (signatureFile != null || numVersions > 1)
            {
                totalBytes += numBytesOut;
            }

            monitor.setTotalBytes(totalBytes);
            monitor.setBytesProcessed(0);
        }
    }
    
    public OutputStream getNextStream(BackupFileHeader fileHeader) throws IOException
    {
        OutputStream outputStream = null;

        // Parent version 0 marks the base version, which overwrites buildFile. Later versions go
        // to numbered delta files.
        if (fileHeader.getVersion().getParentVersion() == 0) {
            // Get output stream for base version
            RestoreCommon.checkLocationExists(buildFile);
            outputStream = new FileOutputStream(buildFile);
        }
        else {
            // Get output stream for delta
            currentDeltaFile = getNextDeltaFile();
            outputStream = new FileOutputStream(currentDeltaFile);
        }
        
        // Writes pass outer to inner. Monitor, then the counter when dedupe is off, then decrypt,
        // then decompress, then the counter when dedupe is on, then the file. With dedupe off, the
        // count covers received bytes; with dedupe on, it covers bytes written to disk.
        if (dedupeEnabled){
            outputStream = createCountingStream(outputStream);
        }
                
        outputStream = decompress(fileHeader, outputStream);
        
        if (!dedupeEnabled)
            outputStream = decrypt(outputStream);
        
        if (!dedupeEnabled)
            outputStream = createCountingStream(outputStream);
        
        if(monitor != null)
            outputStream = new MonitorOutputStream(outputStream, monitor);
        
        return outputStream;
    }

    private OutputStream decrypt(OutputStream outputStream)
    {
        PBECryptoAttributes cryptoAttributes = new PBECryptoAttributes(false, 
                Constants.getAlgorithm(), Constants.getKeySize(), encryptionKey);
        
        return new PBECryptoOutputStream(outputStream, cryptoAttributes);
    }

    private OutputStream decompress(BackupFileHeader fileHeader, OutputStream outputStream)
    {
        // The compressed flag is read per version, so base and deltas may differ.
        return fileHeader.getAttributes().compressed ? new InflaterOutputStream(outputStream) : outputStream;
    }
    
    private OutputStream createCountingStream(OutputStream outputStream){
        outputStream = new CountingOutputStream(outputStream);
        countHook.setCountingOutputStream((CountingOutputStream)outputStream);
        return outputStream;
    }
    
    public long getCount(){
        return countHook.getCount();
    }

    public void complete(BackupFileHeader fileHeader) throws IOException
    {
        this.fileHeader = fileHeader;
        // The delta index only advances once a delta is recorded here. Calling getNextStream twice
        // without complete reuses the same file name.
        if (currentDeltaFile != null)
        {
            this.deltaFiles.add(currentDeltaFile);
        }
    }

    public void complete(String folder, String relativeFile) throws IOException
    {
        // An aborted merge is only logged and returns normally. The commit and the date setting
        // are skipped, so the destination keeps its previous content.
        try
        {
            RestoreCommon.checkLocationExists(tempDestinationFile);
            
            // With no deltas, the base file becomes the result as it is.
            if (deltaFiles.isEmpty())
                copy();
            else
                rebuild();
            
            RestoreCommon.commitTempDestinationFile(tempDestinationFile, destinationFile);
            
            if (RestoreCommon.setCreatedAndModifiedDates(destinationFile, fileHeader) == false)
                log.warn("Unable to set created and modified dates on " + destinationFile.getName());
        }
        catch (AbortedException e)
        {
            //  Don't blow up. The rebuild was aborted.
            log.warn("Delta merge rebuild aborted", e);
        }
        catch (DeltaMergeLibException e)
        {
            throw new IOException("Failed to rebuild by merging deltas", e);
        }
        finally
        {
            // Stopped on success, abort and failure alike.
            if(monitor != null)
                monitor.stopMonitoring();
        }
    }
    
    @Override
    public void abort() {
        // deltaMergeLib exists only once rebuild() has started, so an earlier abort has no effect
        // here.
        if (deltaMergeLib != null)
        {
            deltaMergeLib.abort();
        }
    }

    /**
     * This cleans up any temp files etc. Should always be called when
     * finished with this object.
     */
    public void cleanup() {
        // After copy() has renamed buildFile away, this check finds nothing. Only deltas recorded
        // by complete(BackupFileHeader) are deleted.
        if (buildFile != null && buildFile.exists())
            buildFile.delete();
        
        for (File deltaFile : deltaFiles) {
            if (deltaFile != null && deltaFile.exists()) {
                deltaFile.delete();
            }
        }

        if (tempDestinationFile != null && tempDestinationFile.exists())
            tempDestinationFile.delete();
    }

    private File getNextDeltaFile() {
        // Deltas are numbered from 1. For example, build file "x.bin" gives "x.bin.1", then
        // "x.bin.2".
        return new File(buildFile.getParentFile(), buildFile.getName() + "." + (deltaFiles.size() + 1));
    }

    private void copy() throws IOException {
        
        // The signature is read from the base file before the file is moved.
        if (signatureFile != null)
        {
            Content buildFileContent = null;
            OutputStreamSink signature = null;

            try {
                RestoreCommon.checkLocationExists(signatureFile);

                buildFileContent = new RandomAccessFileContent(buildFile);
                if (monitorCopyRebuild && monitor != null)
                    buildFileContent = new MonitoredContent(buildFileContent, monitor);

                signature = new OutputStreamSink(signatureFile);
                SignatureBuilder signatureBuilder = new SignatureBuilder(signature, 16384);

                signatureBuilder.append(buildFileContent);
                signatureBuilder.flush();
            }
            finally
            {
                IOUtils.closeQuietly(buildFileContent);
                IOUtils.closeQuietly(signature);
            }
        }

        // renameTo returns false rather than throwing, so that failure is turned into an
        // IOException.
        if (!buildFile.renameTo(tempDestinationFile))
        {
            throw new IOException("Could not move restored file from queue to destination");
        }
    }

    private void rebuild() throws IOException, DeltaMergeLibException {
        OutputStream destinationStream = null;
        OutputStreamSink signature = null;
        SignatureGenerator signatureGenerator = null;
        boolean finished = false;

        try {
            destinationStream = new FileOutputStream(tempDestinationFile);
            
            if (signatureFile != null) {
                RestoreCommon.checkLocationExists(signatureFile);
                
                signature = new OutputStreamSink(signatureFile);
                signatureGenerator = new SignatureBuilder(signature, 16384);
                // The signature is built from the merged output as it is written, so the result is
                // not read a second time.
                destinationStream = new SignatureOutputStream(destinationStream, signatureGenerator);
            }
            
            if (monitorCopyRebuild && monitor != null)
                destinationStream = new MonitorOutputStream(destinationStream, monitor);

            // Deltas are registered in the order they were completed, and the base file is
            // processed only after all of them.
            deltaMergeLib = new DeltaMergeLib(deltaFiles.size(), destinationStream);

            for (File deltaFile : deltaFiles) {
                deltaMergeLib.addDelta(getPath(deltaFile));
            }

            deltaMergeLib.processBaseFile(getPath(buildFile));
            
            // Blocks until the merge finishes, so the finally block closes the stream only after
            // all output is written.
            deltaMergeLib.waitToFinish();
            finished = true;
        }
        finally {
            if (destinationStream != null) {
                destinationStream.close();
            }

            // Errors closing the signature are only reported when the rebuild finished, so they
            // cannot replace an exception already in flight.
            if (signature != null) {
                try {
                    signature.close();
                }
                catch (IOException ioe) {
                    if (finished)
                        throw ioe;
                }
            }
        }
    }

    private String getPath(File file) throws IOException {
        return file.getCanonicalPath();
    }
}
