package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.rsync.DiffProcessor;
import com.welvolin.blockdelta.rsync.Rsync;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Wraps the Rsync rdiff operation in an InputStream to enable evaluation per read.
 */
public class DeltaInputStream extends InputStream {

    private Content base;
    private Signature signature;
    private ChangeBitmap bitmap;
    private Sink newSignature;
    private PipedOutputStream pipedOutputStream;
    protected Sink delta;
    private PipedInputStream pipedInputStream;
    /**
     * Completion of the rdiff task. Read and close wait on it to get its outcome.
     */
    private Future future;        

    /**
     * Construct a DeltaInputStream to wrap the Rsync rdiff operation.
     * 
     * @param base content of potentially changed file, must not be null
     * @param signature signature of unsynchronized file, must not be null
     * @param newSignature a sink to receive the signature of the changed file, must not be null
     * @param executorService a service to perform the Rsync operation
     * @throws IOException 
     */
    public DeltaInputStream(Content base, Signature signature, Sink newSignature,
            ExecutorService executorService) throws IOException {
        this(base, signature, null, newSignature, executorService);
    }
    
    /**
     * Construct a DeltaInputStream to wrap the Rsync rdiff operation.
     * 
     * @param base content of potentially changed file, must not be null
     * @param signature signature of unsynchronized file, must not be null
     * @param bitmap change bitmap indicating which file blocks have been modified
     * @param newSignature a sink to receive the signature of the changed file, must not be null
     * @param executorService a service to perform the Rsync operation
     * @throws IOException 
     */
    public DeltaInputStream(Content base, Signature signature, ChangeBitmap bitmap, Sink newSignature,
            ExecutorService executorService) throws IOException {
        this.base = base;
        this.signature = signature;
        this.bitmap = bitmap;
        this.newSignature = newSignature;
        
        // The rdiff runs on an executor thread and writes the delta into this pipe. Using both
        // ends of a piped stream pair from one thread can deadlock once the pipe's buffer is full.
        pipedOutputStream = new PipedOutputStream();
        delta = new OutputStreamSink(pipedOutputStream);
        // With an 8192-byte pipe, the writer blocks whenever that many unread bytes are pending.
        // The delta is therefore produced only as fast as it is read.
        pipedInputStream = new PipedInputStream(8192);
        pipedOutputStream.connect(pipedInputStream);

        // Submitted in the constructor, so the rdiff starts at once, before the first read.
        future = executorService.submit(new Callable<Void>() {
            public Void call() throws IOException {
                try {
                    execute();
                }
                finally {
                    try {
                        // The write end is always closed so the reader reaches -1 instead of
                        // waiting. A close error is dropped so it cannot replace the rdiff's own
                        // exception.
                        pipedOutputStream.close();
                    }
                    catch (IOException e) {
                    }
                }
                return null;
            }
        });
    }

    /**
     * Performs the rdiff operation as a callable on the executor service.
     * 
     * @throws IOException
     */
    void execute() throws IOException {
        Rsync rsync = new Rsync(16384);
        DiffProcessor rdiff = rsync.rdiff(base, signature, bitmap, newSignature, delta);
        rdiff.process();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read() throws IOException {
        try {
            int byteRead = pipedInputStream.read();
            // At end of stream the task's result is checked. A failed rdiff then throws instead of
            // looking like a complete but shorter delta.
            if (byteRead == -1) {
                checkDeltaProcessResult();
            }
            return byteRead;
        } catch (IOException e) {
            // If the task failed, its exception is thrown in place of the pipe error. Otherwise
            // the pipe error is rethrown.
            checkDeltaProcessResult();
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int numRead = pipedInputStream.read(b, off, len);
            if (numRead == -1) {
                checkDeltaProcessResult();
            }
            return numRead;
        } catch (IOException e) {
            checkDeltaProcessResult();
            throw e;
        }
    }
    
    /**
     * Checks if there was an exception during the rdiff operation, called at end of stream
     * or if IOException caught during read to allow the thread to finish.
     * 
     * @throws IOException 
     */
    private void checkDeltaProcessResult() throws IOException {
        try {
            future.get(); //waits for thread to die
        } catch (InterruptedException e) {
            throw new IOException("Read failed, pipe thread interrupted", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // RuntimeException and IOException are rethrown unwrapped, so callers still see the
            // task's own exception type.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof IOException) {
                throw (IOException) cause;
            } else {
                throw new IOException("Read failed due to error on pipe thread", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int available() throws IOException {
        return pipedInputStream.available();
    }

    /**
     * Closes the piped input stream and all wrapped contents and sinks.
     * 
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        try {
            // Closing the read end first makes a writer blocked on a full pipe fail. This lets the
            // wait below return.
            pipedInputStream.close();
        } finally {
            try {
                // The wait ensures base and the sinks are not closed while the rdiff may still use
                // them. The task's outcome is ignored here.
                future.get();
            } catch (Exception e) {/*ignore*/}
            closeQuietly(base);
            closeQuietly(newSignature);
            closeQuietly(delta);
        }
    }
    
    /**
     * Null-tolerant, and close errors are ignored, so one failure does not stop the remaining
     * closes.
     */
    private void closeQuietly(Sink sink) {
        try {
            if (sink != null) {
                sink.close();
            }
        } catch (IOException e) {/*ignore*/} 
    }

    private void closeQuietly(Content content) {
        try {
            if (content != null) {
                content.close();
            }
        } catch (IOException e) {/*ignore*/} 
    }
}
