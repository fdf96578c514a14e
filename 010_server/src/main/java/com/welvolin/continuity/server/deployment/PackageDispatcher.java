/*
 * Streams an installation package stored under a per-task directory. A path such as
 * /42/package/setup.msi is split into a task token and a file name, resolved under the configured
 * task directory and confirmed to lie inside it and to exist; otherwise the request answers 404.
 * The file is then sent as an octet stream in 4 KB chunks, marking the user active with the guard
 * monitor after each chunk.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.RESTDispatcher;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.guard.DownloadServerGuardMonitor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class PackageDispatcher implements RESTDispatcher {


    private static final int DEFAULT_BUFFER_SIZE = 4096; // ..bytes = 4KB.
    /**
     * Requires a numeric task token and a printable-ASCII file name before .msi.
     */
    private static final String PACKAGE_URI_REGEX = "/[0-9]+/package/[\\x20-\\x7E]+.msi";

    @Autowired
    private ServerContinuityConfiguration configuration;
    @Autowired
    private DownloadServerGuardMonitor downloadServerGuardMonitor;

    /**
     * Called by Spring after initialisation.
     */
    @PostConstruct
    protected void init() {
        // Only the configuration is asserted here.
        Assert.notNull(this.configuration, "The server configuration must be specified.");
    }


    @Override
    public void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {

        File packageFile = getPackage(request);

        streamPackage(request, response, packageFile);
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(PACKAGE_URI_REGEX);
    }

    /**
     * "/42/package/setup.msi" splits into ["42", "package", "setup.msi"]. Any other token count
     * answers 404, and the middle token is not checked here.
     */
    private File getPackage(HttpServletRequest request) {
        File installationPackage = null;
        String path = request.getPathInfo();

        String[] tokens = StringUtils.split(path, "/");

        /*
        Tokens
            0: The task token
            1: 'package'
            2: The package name itself.
         */
        if (tokens != null && tokens.length == 3) {

            String token = tokens[0];
            String filename = tokens[2];

            installationPackage = getPackage(token, filename);

        } else {
            throw new WebException(HttpServletResponse.SC_NOT_FOUND, String.format("The path specified is possibly invalid. The package to download has not been specified."));
        }

        return installationPackage;
    }

    private File getPackage(String token, String filename) {
        File installationPackage;

        // The task token becomes a subdirectory name of the configured task directory.
        File taskDirectory = new File(configuration.getTaskDirectory(), token);

        installationPackage = new File(taskDirectory, filename);

        // The containment check runs before the existence check, so a name that resolves outside
        // the task directory answers 404 even when the file exists.
        if (!isWithin(taskDirectory, installationPackage) || !installationPackage.exists()) {
            throw new WebException(HttpServletResponse.SC_NOT_FOUND, String.format("The package specified '%s' does not exist", filename));
        }
        return installationPackage;
    }

    /**
     * Compares canonical paths with a trailing separator, so /tasks/42 does not match
     * /tasks/421/a.msi; an IOException counts as outside.
     */
    private static boolean isWithin(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void streamPackage(HttpServletRequest request, HttpServletResponse response, File packageFile) {
        // Our own stream copy marks the user as active while the package is sent.
        InputStream input = null;
        OutputStream output = null;

        // Headers are set before the file is opened; any failure while streaming is rethrown as a
        // ServiceException.
        try {
            writeContentHeader(response, packageFile);

            input = new BufferedInputStream(new FileInputStream(packageFile));
            output = new BufferedOutputStream(response.getOutputStream());

            copy(input, output, request);

        } catch (Exception e) {
            throw new ServiceException("Unable to stream msi file", e);
        } finally {
            // Both streams are closed quietly, and closing output also closes the response stream.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    private void copy(InputStream input, OutputStream output, HttpServletRequest request) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int n = 0;

        // A 10,000-byte file typically takes three reads, so three writes and three markUserActive
        // calls.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            downloadServerGuardMonitor.markUserActive(request);
        }
    }

    private void writeContentHeader(HttpServletResponse response, File file) {
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "inline; filename=" + file.getName());
        // Content length is taken from the file size on disk.
        response.setContentLength((int) file.length());
    }
}
