package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * File upload handler for packages (msi, deployment executables, etc) to the server.
 *
 * @see FileUploadServlet
 */
@Component
public class PackageUploadResultHandler implements FileUploadResultHandler {

    /**
     * Type of package being handled. Upload directory decisions are made based on this
     * value.
     */
    enum Type {
        UPDATE,
        DEPLOYMENT
    }

    @Autowired
    private ServerContinuityConfiguration conf;

    @Autowired
    private RemoteLicenseService licenseService;

    @Override
    public String handleResult(String fileName, InputStream in, Map parameters, UserInfo userInfo) {
        validateLicense();

        String type = ((String[]) parameters.get("type"))[0];
        boolean overwriteExisting = new Boolean(((String[]) parameters.get("overwriteExisting"))[0]);
        String productName = ((String[]) parameters.get("product"))[0];
          String productVersion = ((String[]) parameters.get("version"))[0];

        File uploadDir = getUploadDir(type);
        File outputFile = new File(uploadDir, createServerFileName(fileName, productName, productVersion));
        if (!isInsideDirectory(uploadDir, outputFile)) {
            throw new WebException(485, "Invalid file name - " + outputFile.getName());
        }
        if (outputFile.exists() && !overwriteExisting) {
            throw new WebException(485, "Existing file already exists for - " + outputFile.getName());
        }


        writeToStream(in, outputFile);
        return "Successfully uploaded msi file - " + outputFile.getName();
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            throw new RuntimeException("Unable to resolve upload file", e);
        }
    }

    private void writeToStream(InputStream in, File outputFile) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            IOUtils.copy(in, out);
        } catch (IOException e) {
            throw new RuntimeException("Unable to handle msi upload", e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Creates the server-side filename for the agent MSI file.
     * If a  productName and productVersion is specified a name is
     * is created from them following the following format:  <br>
     * <br>
     * [productName]-[productVersion].msi <br>
     * <br>
     * Eg: Continuity-5.1.2.1610.msi <br>
     * <br>
     * If the productName or productVersion are blank, the original
     * fileName is preserved.
     * <br>
     * @param fileName       the file to be saved on server
     * @param productName    the product name to use for naming scheme
     * @param productVersion the product version to use for naming scheme
     * @return the name to save on the server side.
     */
    private String createServerFileName(String fileName, String productName, String productVersion) {
        if (!StringUtils.isBlank(productName) && !StringUtils.isBlank(productVersion))
            return String.format("%s-%s.msi", productName, productVersion);

        return fileName;
    }

    private File getUploadDir(String type) {
        if (Type.UPDATE.name().equalsIgnoreCase(type)) {
            return conf.getUpdatesDirectory();
        } else if (Type.DEPLOYMENT.name().equalsIgnoreCase(type)) {
            return conf.getTaskDirectory();
        }

        throw new RuntimeException("Package upload type undefined/not supported - " + type);
    }

    private void validateLicense() {
        try {
            licenseService.validateLicense();
        }
        catch (LicenseException e) {
            throw new WebException (599, e.getMessage());
        }
    }
}
