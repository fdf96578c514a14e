package com.welvolin.continuity.controlcenter.packager;

import com.welvolin.continuity.controlcenter.util.msi.MSIPropertyReader;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is responsible for interrogating an agent installation package (MSI) for specific
 * information.
 */
public class PackageInterrogator {
    
    /**
     * Upgrade code that every accepted agent MSI must carry. It is compared ignoring case.
     */
    private static final String WELVOLIN_AGENT_UPGRADE_CODE = "{66CEE793-04D3-4DEB-A508-4636BF87674F}";

    /**
     * Reads the properties of the specified MSI package and checks that it is a valid
     * WELVOLIN agent package.
     * 
     * @param msiFile The msi package to interrogate.
     * @return an {@link InterrogationResult} containing information relevant 
     * for the specified MSI file.
     */
    public InterrogationResult interrogate(File msiFile){
        // Only checked when assertions are enabled.
        assert msiFile != null && msiFile.exists();

        // The extension check is case-sensitive, so a name ending in ".MSI" is rejected.
        if(!msiFile.getPath().endsWith(".msi")){
            throw new PackageException(
                    ViewUtil.getMessage("packageInterrogator.file.provided.is.not.a.valid.msi.file"));
        }
        
        // First read MSI properties

        Properties properties = null;

        // Any failure here, including resolving the canonical path, is reported as an invalid MSI
        // package.
        try {
            properties = MSIPropertyReader.readProperties(getCanonicalFilePath(msiFile));
        } catch (Exception e) {
            throw new PackageException(
                    ViewUtil.getMessage("packageInterrogator.file.specified.is.not.a.valid.msi.package"));
        }

        // Query for the product version and the upgrade code

        String msiProductVersion = properties.getProperty("ProductVersion");
        // Either property is null when absent, and a null upgrade code fails the check below.
        String upgradeCode = properties.getProperty("UpgradeCode");

        // Check upgrade code to determine if this MSI package is a valid WELVOLIN MSI package
        if(!WELVOLIN_AGENT_UPGRADE_CODE.equalsIgnoreCase(upgradeCode)){
            throw new PackageException(
                    ViewUtil.getMessage("packageInterrogator.the.package.is.not.a.valid.welvolin.agent.package"));
        }
        
        // The product name is always "agent"; the version and upgrade code are passed on as read.
        return new InterrogationResult("Agent".toLowerCase(), msiProductVersion, upgradeCode);
    }
    
    /*
     * Retrieves the canonical path rendition for the specified file
     */
    private String getCanonicalFilePath(File msiFile){
        
        try {
            return msiFile.getCanonicalPath();
        } catch (IOException e) {
            // Wraps the checked exception so the caller's catch turns it into a PackageException.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Encapsulates user relevant package information
     */
    public class InterrogationResult {
        private String productName;
        private String productVersion;
        private String upgradeCode;

        public InterrogationResult(String productName, String version, String upgradeCode){
            this.productName = productName;
            this.productVersion = version;
            this.upgradeCode = upgradeCode;
        }
        public String getProductName() {
            return productName;
        }
        public String getProductVersion() {
            return productVersion;
        }
        public String getUpgradeCode() {
            return upgradeCode;
        }
    }
}
