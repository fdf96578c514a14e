/*
 * Sends one file to a configured URL as a multipart HTTP POST, gzipping it into a temp file first
 * when compress is on. The setters are filled first and init checks that executor, URL, MIME type
 * and uploader type are present; upload then gets a POST method from the executor, posts either
 * the original or the compressed copy, and deletes the copy afterwards. Failures are logged and
 * reported as false instead of thrown.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.spring.remoting.HttpInvokerRequestExecutor;
import com.welvolin.continuity.core.util.AbortedStreamException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * This class is meant to allow any package structure within the agent to
 * submit a file to our backup server.
 */
public class FileUploader {
    private Logger log = Logger.getLogger(getClass());

    /**
     * Supplies the PostMethod for url through createPostMethod.
     */
    private HttpInvokerRequestExecutor httpInvokerRequestExecutor;
    private String url;
    /**
     * Defaults to true; when false the original file is sent as is and never deleted.
     */
    private boolean compress = true;
    /**
     * Content type given to the single FilePart.
     */
    private String mimeType;
    /**
     * Only used in log messages to name the kind of file.
     */
    private String uploaderType;

    public void setHttpInvokerRequestExecutor(HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
        this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUploaderType(String uploaderType) {
        this.uploaderType = uploaderType;
    }

    /**
     * Call after the setters and before upload; Spring's Assert throws IllegalArgumentException
     * for the first missing value. compress is not checked because it has a default.
     */
    public void init() {
        Assert.notNull(httpInvokerRequestExecutor, "HttpInvokerRequestExecutor must be specified");
        Assert.notNull(url, "url must be specified");
        Assert.notNull(mimeType, "mime type must be specified");
        Assert.notNull(uploaderType, "uploader type must be specified");
    }

    /**
     * Upload a file to our server.  Exceptions are handled here rather than passed back to callers.
     * @param file  File to be uploaded
     *
     * @return true if the file is uploaded without error, otherwise false.
     */
    public boolean upload(File file) {
        try {
            // A new HttpClient for each upload, so no connection state is shared between calls.
            HttpClient client = new HttpClient();
            PostMethod httpMethod = httpInvokerRequestExecutor.createPostMethod(url);

            // Returns file itself when compress is false, so uploadFile may be the caller's own
            // file.
            File uploadFile = compressFile(file);
            try {
                // The part carries the original name even when its body is the gzip copy, e.g.
                // report.log is posted as report.log with gzip content.
                PartSource partSrc = new FilePartSource(file.getName(), uploadFile);
                Part[] parts = { new FilePart(file.getName(), partSrc, mimeType, "ISO-8859-1") };
                // Requests Expect: 100-continue, so the server can answer before the body is
                // streamed.
                httpMethod.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, true);
                httpMethod.setRequestEntity(new MultipartRequestEntity(parts, httpMethod.getParams()));

                int status = client.executeMethod(httpMethod);
                // Only 200 counts as success; any other code, including other 2xx codes, is logged
                // and gives false.
                if(status == HttpStatus.SC_OK) {
                	return true;
                }
                else {
                    log.warn(String.format("Unsuccessful error code received from server [%d]. Agent %s file not uploaded [%s]",
                            status, uploaderType, file.getName()));
                    return false;
                }
            }
            finally {
                // Deletes only when compress is on, since otherwise uploadFile is the caller's
                // original; a copy that cannot be deleted is left to deleteOnExit.
                if(this.compress && !uploadFile.delete()) {
                    uploadFile.deleteOnExit();
                    log.warn("Could not delete temporary compressed file (it should be deleted on exit) '"+uploadFile.getAbsolutePath()+"'");
                }
                // Runs on both outcomes, after the status has been read.
                httpMethod.releaseConnection();
            }

        } catch (AbortedStreamException e) {
            log.warn(String.format("Agent %ss file upload streaming was aborted", uploaderType));
        } catch (ConnectException e) {
            log.warn(String.format("Could not upload agent %s file. No connection to server", uploaderType));
        } catch (Exception e) {
            // Catches everything else, including IOException from compressFile and runtime
            // exceptions.
            log.error(String.format("Could not upload %s agent file.", uploaderType), e);
        }
        // Reached only after one of the catches ran, since both normal paths return inside the
        // try.
        return false;
    }

    private File compressFile(File file) throws IOException {
        if (!this.compress) return file;

        // createTempFile needs a prefix of at least three characters, so a file named ab throws
        // IllegalArgumentException here, which upload logs and turns into false.
        File gzFile = File.createTempFile(file.getName(), ".gz");

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            out = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(gzFile)));
            IOUtils.copy(in, out);
            out.close();
            return gzFile;
        } catch (IOException e) {
            // Closes and deletes the partial archive before rethrowing, so a failed compression
            // leaves no temp file behind.
            IOUtils.closeQuietly(out);
            gzFile.delete();
            throw e;
        } finally {
            // Closing out writes the gzip trailer. This happens in try, before the caller
            // reads the returned file.
            IOUtils.closeQuietly(in);
            // Also runs for runtime exceptions, which the IOException catch does not see; closing
            // a stream that is already closed does nothing more.
            IOUtils.closeQuietly(out);
        }
    }
}
