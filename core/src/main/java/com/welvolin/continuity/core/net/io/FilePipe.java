package com.welvolin.continuity.core.net.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A pipe through a file: what is written to the output can be read from the input while the
 * writing goes on; a read waits for more data until the output is closed.
 */
public class FilePipe {

    private final Object lock = new Object();
    private long written;
    private boolean closed;
    private final OutputStream out;
    private final InputStream in;

    public FilePipe(File file) throws IOException {
        final FileOutputStream fileOut = new FileOutputStream(file);
        final FileInputStream fileIn = new FileInputStream(file);
        out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                fileOut.write(b, off, len);
                synchronized (lock) {
                    written += len;
                    lock.notifyAll();
                }
            }

            @Override
            public void close() throws IOException {
                fileOut.close();
                synchronized (lock) {
                    closed = true;
                    lock.notifyAll();
                }
            }
        };
        in = new InputStream() {
            private long read;

            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                synchronized (lock) {
                    while (read == written && !closed) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new IOException("Interrupted");
                        }
                    }
                    if (read == written) {
                        return -1;
                    }
                    len = (int) Math.min(len, written - read);
                }
                int n = fileIn.read(b, off, len);
                if (n > 0) {
                    read += n;
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                fileIn.close();
            }
        };
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
