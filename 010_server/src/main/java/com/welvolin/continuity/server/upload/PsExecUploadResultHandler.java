/*
 * Writes each upload to a fixed file, psexec.exe, in the configured bin directory. It ignores the
 * uploaded name, the parameters and the user. FileOutputStream truncates, so an existing file is
 * replaced.
 */
package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PsExecUploadResultHandler implements FileUploadResultHandler {

    @Autowired
    private ServerContinuityConfiguration serverContinuityConfiguration;

    public void setServerContinuityConfiguration(ServerContinuityConfiguration serverContinuityConfiguration) {
        this.serverContinuityConfiguration = serverContinuityConfiguration;
    }

    @Override
    public String handleResult(String fileName, InputStream in, Map parameters, UserInfo userInfo) {
        // The target name is fixed, so the client's file name has no effect on where data goes.
        File outputFile = new File(serverContinuityConfiguration.getBinDirectory(), "psexec.exe");

        writeToStream(in, outputFile);
        return "Successfully uploaded psexec.exe";
    }

    /**
     * Failures are rethrown unchecked. The caller's input stream is not closed here; the servlet
     * closes it.
     */
    private void writeToStream(InputStream in, File outputFile) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            IOUtils.copy(in, out);
        } catch (IOException e) {
            throw new RuntimeException("Unable to handle psexec upload", e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
