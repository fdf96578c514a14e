package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.SignatureGenerator;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FilterInputStream that passes all of its read bytes to a SignatureGenerator.
 */
public class SignatureInputStream extends FilterInputStream {
    
    private SignatureGenerator signature;
    private long position;

    /**
     * Wraps the input stream, passing bytes read from it to the SignatureGenerator.
     */
    public SignatureInputStream(InputStream in, SignatureGenerator signature) {
        super(in);
        this.signature = signature;
    }

    /**
     * Cannot be implemented with SignatureGenerator implementation
     */
    @Override
    public int read() throws IOException {
        // Single-byte reads always throw, so readers of this stream must use the array form.
        throw new UnsupportedOperationException(
                "SignatureGenerator implementation requires a buffer to perform read()");
    }

    /**
     * Reads from the wrapped InputStream into a byte buffer, updates the position
     * and updates the SignatureGenerator.append(position, byte[]).
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int numRead = super.read(b, off, len);
        if (numRead != -1) {
            // The position is advanced before appending, so the generator receives the end offset
            // of each chunk. For example, reads of 4096 then 100 bytes pass 4096 then 4196.
            position += numRead;
            signature.append(position, b, off, numRead);
        }
        return numRead;
    }

    /**
     * Closes the InputStream and SignatureGenerator.
     */
    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            try {
                // The generator is closed even if closing the stream failed. Its own close error
                // is dropped, so the stream's exception is the one thrown.
                signature.close();
            } catch (IOException e) {/*ignore*/}
        }
    }   
}
