/*
 * Downloads a user's key archive from the server over HTTP and writes it to a given file,
 * reporting success as a boolean instead of throwing. The injected HttpInvokerRequestExecutor
 * builds the POST method and must be set before use.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.spring.remoting.HttpInvokerRequestExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ExportEFSEncryptionKeyDelegate {
    private static final Logger log = Logger.getLogger(ExportEFSEncryptionKeyDelegate.class);

    private HttpInvokerRequestExecutor httpInvokerRequestExecutor;

    public void setHttpInvokerRequestExecutor(HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
        this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
    }

    /**
     * Returns true only when the server answers 200 and the body is copied to the file. A non-200
     * status returns false before the file is opened, so no file is created. An exception during
     * the copy returns false and may leave a partly written file.
     */
    public boolean getLatestEFSEncryptionKeyArchive(int userId, File file) {

        HttpMethod httpMethod = null;
        BufferedOutputStream output = null;
        try {
            httpMethod = httpInvokerRequestExecutor.createPostMethod("/logs/retrieve/efs");
            // The user id is sent as the "userId" query parameter of the POST.
            httpMethod.setQueryString(new NameValuePair[]{new NameValuePair("userId", String.valueOf(userId))});
            HttpClient client = new HttpClient();
            int status = client.executeMethod(httpMethod);
            if (status != HttpStatus.SC_OK) {
                log.error("Unable to retrieve efs keys. Server return code: " + status);
                return false;
            }
            output = new BufferedOutputStream(new FileOutputStream(file));

            InputStream input = httpMethod.getResponseBodyAsStream();
            IOUtils.copy(input, output);
            output.close();
        } catch (ConnectException e) {
            log.error("Unable to retrieve efs keys as server might be down");
            return false;
        } catch (Exception e) {
            log.error("Unable to retrieve efs keys as server might be down");
            return false;
        } finally {
            if (httpMethod != null) {
                httpMethod.releaseConnection();
            }
            IOUtils.closeQuietly(output);
        }
        return true;
    }
}
