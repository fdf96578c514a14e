package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes through to the stream and feeds the same bytes to a signature generator, so a restored
 * file's signature is built while the file is written; the counterpart of SignatureInputStream.
 */
public class SignatureOutputStream extends FilterOutputStream {

    private static final int BLOCK_SIZE = 16384;

    private final SignatureGenerator signature;

    private long position;

    public SignatureOutputStream(OutputStream out, SignatureGenerator signature) {
        super(out);
        this.signature = signature;
    }

    /**
     * Writes the signature to the given file.
     */
    public SignatureOutputStream(OutputStream out, File signatureFile) throws IOException {
        this(out, new SignatureBuilder(new OutputStreamSink(signatureFile), BLOCK_SIZE));
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        position += len;
        signature.append(position, b, off, len);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            signature.close();
        }
    }
}
